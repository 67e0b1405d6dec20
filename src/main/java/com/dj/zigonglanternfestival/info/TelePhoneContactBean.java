/*
 * Holds five Strings for one contact entry: avatar, nick, phone, state and userid, each null until
 * set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TelePhoneContactBean implements Serializable {
    private String avatar;
    private String nick;
    /**
     * Stored as text with no format check, so leading zeros or a plus sign are kept exactly as
     * given.
     */
    private String phone;
    /**
     * A String; this class gives its values no meaning.
     */
    private String state;
    private String userid;

    public TelePhoneContactBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
