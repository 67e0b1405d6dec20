/*
 * Serializable data holder with six String fields and plain getters and setters; nothing is
 * validated and every field starts as null.
 */
package com.dj.zigonglanternfestival.report;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or renaming a field changes it and makes previously serialized instances unreadable.
 */
public class TrafficCommonReportEntity implements Serializable {

    private String sjhm;

    private String jszh;

    private String jsrxm;

    private String zfbzh;

    private String wxzh;

    private String type;

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getJszh() {
        return jszh;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public String getJsrxm() {
        return jsrxm;
    }

    public void setJsrxm(String jsrxm) {
        this.jsrxm = jsrxm;
    }

    public String getZfbzh() {
        return zfbzh;
    }

    public void setZfbzh(String zfbzh) {
        this.zfbzh = zfbzh;
    }

    public String getWxzh() {
        return wxzh;
    }

    public void setWxzh(String wxzh) {
        this.wxzh = wxzh;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
