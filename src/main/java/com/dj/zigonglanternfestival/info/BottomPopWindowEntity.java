/*
 * Describes one item of a bottom pop window by its title and a type string.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class BottomPopWindowEntity implements Serializable {
    private String itemTitle;
    private String type;

    public BottomPopWindowEntity() {
    }

    /**
     * Sets only the title; type stays null until setType is called.
     */
    public BottomPopWindowEntity(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
