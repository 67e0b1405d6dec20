package com.jallerel.talkback.data;

/**
 * A user asking to join a channel, as listed by the apply list (JSON names from the server).
 * sex is "0" or "1"; nn is the age text; sqjrsj is the time of the request.
 */
public class ApplyJoinUser implements java.io.Serializable {

    private String userid;
    private String nicheng;
    private String touxiang;
    private String nn;
    private String sex;
    private String sqjrsj;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSqjrsj() {
        return sqjrsj;
    }

    public void setSqjrsj(String sqjrsj) {
        this.sqjrsj = sqjrsj;
    }

}
