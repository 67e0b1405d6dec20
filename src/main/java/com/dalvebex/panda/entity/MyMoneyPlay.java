/*
 * Holds a state and msg pair and a data list of MyMoneyPlayList items, each with mc, img_url and
 * wap_link strings; all fields start null and the accessors do no checks.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMoneyPlay implements Serializable {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private ArrayList<MyMoneyPlayList> data;

    /**
     * Returns the stored list itself, so caller changes affect this object.
     */
    public ArrayList<MyMoneyPlayList> getData() {
        return data;
    }

    public void setData(ArrayList<MyMoneyPlayList> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each item needs an enclosing MyMoneyPlay to be created and
     * carries that object with it when serialized.
     */
    public class MyMoneyPlayList implements Serializable {
        private String mc;
        private String img_url;
        private String wap_link;

        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getWap_link() {
            return wap_link;
        }

        public void setWap_link(String wap_link) {
            this.wap_link = wap_link;
        }
    }

}
