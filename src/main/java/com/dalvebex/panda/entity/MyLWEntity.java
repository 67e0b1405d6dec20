/*
 * Holds a state and msg pair plus two lists: lwcount of MyLW items and zjlw of MyZJLW items. Both
 * item classes share lwid, lw_url, lw_mc and num, and MyZJLW adds userid, username and datetime.
 * All values are Strings that start null, and each list getter hands back the stored list itself.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLWEntity implements Serializable {
    private String state;
    private String msg;
    private ArrayList<MyLW> lwcount;
    private ArrayList<MyZJLW> zjlw;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<MyLW> getLwcount() {
        return lwcount;
    }

    public void setLwcount(ArrayList<MyLW> lwcount) {
        this.lwcount = lwcount;
    }

    /**
     * Returns the stored list, not a copy, and null until setZjlw runs.
     */
    public ArrayList<MyZJLW> getZjlw() {
        return zjlw;
    }

    public void setZjlw(ArrayList<MyZJLW> zjlw) {
        this.zjlw = zjlw;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to a MyLWEntity, so
     * creating one needs an outer instance, as in outer.new MyLW(), and serializing one also
     * writes that outer object.
     */
    public class MyLW implements Serializable {
        private String lwid;
        private String lw_url;
        private String lw_mc;
        /**
         * num is held as a String, so callers parse it before doing arithmetic.
         */
        private String num;

        public String getLwid() {
            return lwid;
        }

        public void setLwid(String lwid) {
            this.lwid = lwid;
        }


        public String getLw_url() {
            return lw_url;
        }

        public void setLw_url(String lw_url) {
            this.lw_url = lw_url;
        }

        public String getLw_mc() {
            return lw_mc;
        }

        public void setLw_mc(String lw_mc) {
            this.lw_mc = lw_mc;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

    }

    /**
     * The same inner-class rule as MyLW applies here; its fields are declared in two groups around
     * the lwid accessors but all behave alike.
     */
    public class MyZJLW implements Serializable {
        private String lw_mc;
        private String lwid;

        public String getLwid() {
            return lwid;
        }

        public void setLwid(String lwid) {
            this.lwid = lwid;
        }

        private String lw_url;
        private String num;
        private String userid;
        private String username;
        private String datetime;

        public String getLw_url() {
            return lw_url;
        }

        public void setLw_url(String lw_url) {
            this.lw_url = lw_url;
        }

        public String getLw_mc() {
            return lw_mc;
        }

        public void setLw_mc(String lw_mc) {
            this.lw_mc = lw_mc;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * datetime is plain text with no format enforced here.
         */
        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
    }
}
