/*
 * Holds six Strings for one user: is_custom_service, name, touxiang, user_type, userid and
 * vip_type. Values are stored and returned unchanged, so an empty string and null stay distinct.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkUser implements Serializable {
    /**
     * Despite the is_ prefix this is a String, not a boolean; tests on it must compare text with
     * equals.
     */
    private String is_custom_service;
    private String name;
    private String touxiang;
    /**
     * Kept as text like vip_type; comparing with == would test identity, so use equals.
     */
    private String user_type;
    private String userid;
    private String vip_type;

    public TalkUser() {
    }

    public String getIs_custom_service() {
        return is_custom_service;
    }

    public void setIs_custom_service(String is_custom_service) {
        this.is_custom_service = is_custom_service;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

}
