/*
 * Carries eight strings with plain getters and setters and no logic; every field is null until
 * set, and nothing ties one field to another.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

public class MyData implements Serializable {
    private String ad_content;
    private String color;
    private String img_url;
    private String wap_link;
    private String entryType;
    private String name;
    private String is_show;

    /**
     * is_show is text, not a boolean, so readers must compare its string value; the getter keeps
     * the underscore in its name.
     */
    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    /**
     * ms is declared between accessors, apart from the other fields, but behaves like them.
     */
    private String ms;

    public String getAd_content() {
        return ad_content;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getWap_link() {
        return wap_link;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * entryType is the only camel-case field; the rest use underscores or single words.
     */
    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }
}
