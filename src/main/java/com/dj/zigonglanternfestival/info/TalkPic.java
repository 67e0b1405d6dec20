/*
 * Holds an icon string and a url string, both null until set; TalkVideo has the same two fields.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkPic implements Serializable {
    private String icon;
    private String url;

    public TalkPic() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
