/*
 * Carries one String, pic_url, which is null until set and is stored without any check or
 * formatting.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class PicUrlInfo implements Serializable {
    private String pic_url;

    public PicUrlInfo() {
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

}
