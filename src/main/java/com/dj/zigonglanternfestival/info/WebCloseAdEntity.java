/*
 * Holds a url string and a GGList under jump; both start as null and are returned exactly as
 * stored.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class WebCloseAdEntity implements Serializable {
    /**
     * Serializing this object also serializes jump when it is set, so GGList must be serializable
     * for that to succeed.
     */
    private GGList jump;
    private String url;

    public WebCloseAdEntity() {
    }

    public GGList getJump() {
        return jump;
    }

    public void setJump(GGList jump) {
        this.jump = jump;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
