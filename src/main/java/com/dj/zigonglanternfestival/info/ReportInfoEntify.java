/*
 * Pairs a title with two int values, local_icon and type, which stay 0 until they are set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ReportInfoEntify implements Serializable {
    /**
     * Held as an int and left at 0 until setLocal_icon is called; nothing checks its value.
     */
    private int local_icon;
    private String title;
    private int type;

    public ReportInfoEntify() {
    }

    public int getLocal_icon() {
        return local_icon;
    }

    public void setLocal_icon(int local_icon) {
        this.local_icon = local_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
