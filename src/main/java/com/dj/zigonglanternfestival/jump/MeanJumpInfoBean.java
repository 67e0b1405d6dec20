/*
 * Carries one GGList per bottom tab. fastjson fills them by matching the JSON keys meanOne to
 * meanFive to the setters. A key missing from the stored JSON leaves its field null, so readers
 * must check each tab on its own rather than assume all five are there.
 */
package com.dj.zigonglanternfestival.jump;

import com.dj.zigonglanternfestival.info.GGList;

import java.io.Serializable;

/**
 * The five bottom tabs of the main screen as the server configures them (title, pictures, show
 * flag and jump of each).
 */
public class MeanJumpInfoBean implements Serializable {
    /**
     * The five fields are independent: nothing here requires them all to be present, and their
     * order comes only from the names.
     */
    private GGList meanOne;
    private GGList meanTwo;
    private GGList meanThree;
    private GGList meanFour;
    private GGList meanFive;

    public GGList getMeanOne() {
        return meanOne;
    }

    public void setMeanOne(GGList meanOne) {
        this.meanOne = meanOne;
    }

    public GGList getMeanTwo() {
        return meanTwo;
    }

    public void setMeanTwo(GGList meanTwo) {
        this.meanTwo = meanTwo;
    }

    public GGList getMeanThree() {
        return meanThree;
    }

    public void setMeanThree(GGList meanThree) {
        this.meanThree = meanThree;
    }

    public GGList getMeanFour() {
        return meanFour;
    }

    public void setMeanFour(GGList meanFour) {
        this.meanFour = meanFour;
    }

    public GGList getMeanFive() {
        return meanFive;
    }

    public void setMeanFive(GGList meanFive) {
        this.meanFive = meanFive;
    }
}
