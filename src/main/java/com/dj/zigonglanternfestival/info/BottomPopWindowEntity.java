package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class BottomPopWindowEntity implements Serializable {
    private String itemTitle;
    private int type;

    public BottomPopWindowEntity() {
    }

    public BottomPopWindowEntity(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
