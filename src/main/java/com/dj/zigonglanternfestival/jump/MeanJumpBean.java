/*
 * Holds the parsed tab configuration: fastjson fills jumpList from the "jumpList" key through the
 * setter, and SlidingMeanConfig turns a bean whose jumpList stays null into no configuration.
 */
package com.dj.zigonglanternfestival.jump;

import java.io.Serializable;

/**
 * The main screen's tab configuration from the login answer ("slidingmeanconfig"):
 * {"jumpList": {"meanOne": {...}, ..., "meanFive": {...}}}.
 */
public class MeanJumpBean implements Serializable {
    private MeanJumpInfoBean jumpList;

    public MeanJumpInfoBean getJumpList() {
        return jumpList;
    }

    public void setJumpList(MeanJumpInfoBean jumpList) {
        this.jumpList = jumpList;
    }
}
