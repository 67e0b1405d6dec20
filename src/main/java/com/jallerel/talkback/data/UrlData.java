package com.jallerel.talkback.data;

/**
 * A media item of a topic (picture, video or voice): the icon shown for it.
 */
public class UrlData implements java.io.Serializable {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
