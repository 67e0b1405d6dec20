/*
 * Plain serializable bean with no logic. getMedia returns the stored array itself, so changing the
 * returned array changes this object.
 */
package com.dj.zigonglanternfestival.custom;

import java.io.Serializable;

/**
 * One news page as the server sends it: html content, the pictures (media) it shows, date,
 * author and title.
 */
public class WebContent implements Serializable {
    private String content;
    /**
     * Stored and returned as the same array reference, with no copy made.
     */
    private String[] media;
    private String date;
    /**
     * Name kept as spelled; the getter and setter follow it.
     */
    private String auther_name;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getMedia() {
        return media;
    }

    public void setMedia(String[] media) {
        this.media = media;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuther_name() {
        return auther_name;
    }

    public void setAuther_name(String auther_name) {
        this.auther_name = auther_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
