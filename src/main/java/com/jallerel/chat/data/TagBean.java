package com.jallerel.chat.data;

/**
 * A user tag: its id and display name.
 */
public class TagBean implements java.io.Serializable {

    private int tag_id;
    private String name;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
