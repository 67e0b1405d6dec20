/*
 * Holds a live-stream reply: state and msg strings, one push_url and a list of play_url strings.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDataEntity implements Serializable {
    private String msg;
    /**
     * A list, unlike the single push_url, so a reply can carry several play addresses; null until
     * set.
     */
    private ArrayList<String> play_url;
    private String push_url;
    /**
     * A String like msg, compared as text rather than as a boolean.
     */
    private String state;

    public LiveDataEntity() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<String> getPlay_url() {
        return play_url;
    }

    public void setPlay_url(ArrayList<String> play_url) {
        this.play_url = play_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
