/*
 * Holds three Strings for one reward entry: icon_url, name and type. Unlike in ReportInfoEntify,
 * type is text here, so comparisons against it need equals rather than ==.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class Reward implements Serializable {
    private String icon_url;
    private String name;
    private String type;

    public Reward() {
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
