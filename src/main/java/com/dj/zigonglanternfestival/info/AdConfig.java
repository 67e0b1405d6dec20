/*
 * Holds an ad configuration reply: a state string and a list of AdConfigInfo entries, each stored
 * and returned as given.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdConfig implements Serializable {
    /**
     * Null, not empty, until setAdMob is called.
     */
    private ArrayList<AdConfigInfo> adMob;
    private String state;

    public AdConfig() {
    }

    public ArrayList<AdConfigInfo> getAdMob() {
        return adMob;
    }

    public void setAdMob(ArrayList<AdConfigInfo> adMob) {
        this.adMob = adMob;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
