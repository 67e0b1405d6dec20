/*
 * Holds one user's profile as six strings (avatar, fs, gzzs, nick, signature and userid), each
 * stored and returned exactly as set, with no parsing or checks.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class MasterUserInfo implements Serializable {
    private String avatar;
    /**
     * fs and gzzs are text even if they look like counts, so callers parse them before any
     * arithmetic.
     */
    private String fs;
    private String gzzs;
    private String nick;
    private String signature;
    /**
     * Stored as a String, so comparing ids means comparing text.
     */
    private String userid;

    public MasterUserInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getGzzs() {
        return gzzs;
    }

    public void setGzzs(String gzzs) {
        this.gzzs = gzzs;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
