/*
 * Holds head_url, remark and user_name strings, null until set. It is a separate type from
 * TelePhoneContactBean and is not the element type of TelePhoneContactsList, which holds
 * TelePhoneContactBean items.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TelePhoneContacts implements Serializable {
    private String head_url;
    private String remark;
    private String user_name;

    public TelePhoneContacts() {
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
