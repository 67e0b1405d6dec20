package com.jallerel.talkback.data;

/**
 * A piece of background music the channel can play.
 */
public class MusicBean implements java.io.Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
