/*
 * Holds an ArrayList of ShopsList items and a state string. Each item stores four Strings, id, jd,
 * tb and wd, exactly as set; none is parsed, so any numeric use needs conversion and null handling
 * by the caller.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopsListEntity implements Serializable {
    /**
     * Typed as ArrayList, so callers must pass that class, not just any List.
     */
    private ArrayList<ShopsList> data;
    private String state;

    public ShopsListEntity() {
    }

    public ArrayList<ShopsList> getData() {
        return data;
    }

    public void setData(ArrayList<ShopsList> data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Static nested, so items carry no reference to the enclosing entity.
     */
    public static class ShopsList implements Serializable {
        private String id;
        private String jd;
        private String tb;
        private String wd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getTb() {
            return tb;
        }

        public void setTb(String tb) {
            this.tb = tb;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }
    }
}
