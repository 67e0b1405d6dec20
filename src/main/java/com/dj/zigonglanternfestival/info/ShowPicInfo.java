/*
 * Holds url and bigUrl strings with an int showType that defaults to 0.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ShowPicInfo implements Serializable {
    private String bigUrl;
    /**
     * This class attaches no meaning to its values; the code that reads it decides how each number
     * is handled.
     */
    private int showType;
    private String url;

    public ShowPicInfo() {
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
