/*
 * Holds icon, url and souceUrl strings plus a bLoaded flag.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkVoice implements Serializable {
    private String icon;
    private String souceUrl;
    private String url;
    /**
     * Starts false and changes only through setbLoaded; this class never sets it itself.
     */
    private boolean bLoaded;

    public TalkVoice() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSouceUrl() {
        return souceUrl;
    }

    public void setSouceUrl(String souceUrl) {
        this.souceUrl = souceUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The accessor names keep the b prefix of the field, giving isbLoaded and setbLoaded.
     */
    public boolean isbLoaded() {
        return bLoaded;
    }

    public void setbLoaded(boolean bLoaded) {
        this.bLoaded = bLoaded;
    }

}
