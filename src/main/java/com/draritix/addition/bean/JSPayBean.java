/*
 * Plain string holder with no checks or defaults. Every field stays null until it is set.
 */
package com.draritix.addition.bean;


/**
 * The WeChat payment order a page sends (the fields WxPayAddition hands to PayReq).
 */
public class JSPayBean {
    private String appid;
    /**
     * Kept as a string, so it is passed on exactly as given, with no numeric parsing here.
     */
    private String timestamp;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * A field cannot be named package because it is a Java keyword, hence packages.
     */
    private String packages;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
