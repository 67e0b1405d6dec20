/*
 * Pairs a title with a list of GGList items; no field is checked or given a default.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class AllApplicationEntity implements Serializable {
    /**
     * Stays null until setList is called.
     */
    private List<GGList> list;
    private String title;

    public AllApplicationEntity() {
    }

    public List<GGList> getList() {
        return list;
    }

    public void setList(List<GGList> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
