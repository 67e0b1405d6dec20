/*
 * Holds lat, lng, title and url strings for one entry, each null until set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TrafficVideoBean implements Serializable {
    /**
     * Kept as a String, as is lng; callers needing a number must parse both and handle null or
     * malformed text.
     */
    private String lat;
    private String lng;
    private String title;
    private String url;

    public TrafficVideoBean() {
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
