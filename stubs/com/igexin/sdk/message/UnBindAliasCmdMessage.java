// Stand-in for Getui push (com.igexin.sdk.message): result of a UnBindAlias command (serial number and code).
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
