/*
 * Holds avatar, name and userid strings for one account, stored unchanged and null until set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ZfbAccount implements Serializable {
    private String avatar;
    private String name;
    /**
     * A String like the others; this class neither validates nor trims it.
     */
    private String userid;

    public ZfbAccount() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
