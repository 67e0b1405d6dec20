/*
 * Holds a state string and a list of SingerGGEntity groups. Each group is itself a GGList with an
 * extra zw string and its own nested list of GGList items, giving two levels.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GGEntity implements Serializable {
    private ArrayList<SingerGGEntity> data;
    private String state;

    public GGEntity() {
    }

    public ArrayList<SingerGGEntity> getData() {
        return data;
    }

    public void setData(ArrayList<SingerGGEntity> data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Extends GGList, so a group can also be used wherever a single GGList is expected.
     */
    public static class SingerGGEntity extends GGList {
        private String zw;
        private ArrayList<GGList> list;

        public ArrayList<GGList> getList() {
            return list;
        }

        public void setList(ArrayList<GGList> list) {
            this.list = list;
        }

        public String getZw() {
            return zw;
        }

        public void setZw(String zw) {
            this.zw = zw;
        }
    }
}
