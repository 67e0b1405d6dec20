/*
 * Holds a state string and a list of GGEntity.SingerGGEntity groups, the same element type as
 * GGEntity's data, so a list read into one can be set on the other unchanged.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GGSingerEntity implements Serializable {
    private ArrayList<GGEntity.SingerGGEntity> data;
    private String state;

    public GGSingerEntity() {
    }

    public ArrayList<GGEntity.SingerGGEntity> getData() {
        return data;
    }

    public void setData(ArrayList<GGEntity.SingerGGEntity> data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
