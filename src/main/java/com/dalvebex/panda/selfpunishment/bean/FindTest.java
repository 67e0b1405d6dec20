/*
 * Serializable bean with a single id string behind a getter and setter; the id is null until it is
 * set.
 */
package com.dalvebex.panda.selfpunishment.bean;

import java.io.Serializable;

/**
 * One item of the Discover "featured" list; its id picks the row layout ("11" one photo, "12" one image, "13" three photos, other: no photo).
 */
public class FindTest implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
