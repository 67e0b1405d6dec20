/*
 * Holds only an ArrayList of RongchengChildContent; getData returns the stored list itself, or
 * null if setData was never called.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RongchengTMEInfo implements Serializable {
    private ArrayList<RongchengChildContent> data;

    public RongchengTMEInfo() {
    }

    public ArrayList<RongchengChildContent> getData() {
        return data;
    }

    public void setData(ArrayList<RongchengChildContent> data) {
        this.data = data;
    }

}
