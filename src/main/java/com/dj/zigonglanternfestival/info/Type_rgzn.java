/*
 * Holds one wap_link string behind a plain setter and getter.
 */
package com.dj.zigonglanternfestival.info;

public class Type_rgzn {
    private String wap_link;

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    public String getWap_link() {
        return wap_link;
    }
}
