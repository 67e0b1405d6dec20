/*
 * Serializable model for a reward bottom popup: a title, a list of BottomPopWindowEntity items and
 * a gold amount kept as a string.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishRewardBottomPopWindowEntity implements Serializable {
    private String title;
    private ArrayList<BottomPopWindowEntity> items;
    /**
     * Kept as a string; nothing here converts it to a number or checks for null.
     */
    private String myGold;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<BottomPopWindowEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<BottomPopWindowEntity> items) {
        this.items = items;
    }

    public String getMyGold() {
        return myGold;
    }

    public void setMyGold(String myGold) {
        this.myGold = myGold;
    }
}
