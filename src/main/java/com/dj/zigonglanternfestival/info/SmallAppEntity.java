/*
 * Describes one entry with six Strings: img_url, js_url, zip_url, title, version and loaclPath.
 * Values are stored and returned unchanged; nothing here downloads files, compares versions or
 * checks paths.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class SmallAppEntity implements Serializable {
    private String img_url;
    private String js_url;
    /**
     * The accessors are getLoaclPath and setLoaclPath, matching the field name, and Java
     * serialization stores the value under that same name.
     */
    private String loaclPath;
    private String title;
    /**
     * Kept as a String; comparing versions needs parsing elsewhere.
     */
    private String version;
    private String zip_url;

    public SmallAppEntity() {
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getJs_url() {
        return js_url;
    }

    public void setJs_url(String js_url) {
        this.js_url = js_url;
    }

    public String getLoaclPath() {
        return loaclPath;
    }

    public void setLoaclPath(String loaclPath) {
        this.loaclPath = loaclPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

}
