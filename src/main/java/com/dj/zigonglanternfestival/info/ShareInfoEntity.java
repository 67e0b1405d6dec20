/*
 * Pairs an int imageResId with a title; the two-argument constructor sets both at once, while the
 * empty one leaves them at 0 and null.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ShareInfoEntity implements Serializable {
    /**
     * An int stored exactly as given; nothing checks it.
     */
    private int imageResId;
    private String title;

    public ShareInfoEntity() {
    }

    public ShareInfoEntity(int imageResId, String title) {
        this.imageResId = imageResId;
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
