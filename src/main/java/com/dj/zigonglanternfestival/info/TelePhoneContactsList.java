/*
 * Wraps a List of TelePhoneContactBean; getList returns the stored list itself, or null if setList
 * was never called.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TelePhoneContactsList implements Serializable {
    private List<TelePhoneContactBean> list;

    public TelePhoneContactsList() {
    }

    public List<TelePhoneContactBean> getList() {
        return list;
    }

    public void setList(List<TelePhoneContactBean> list) {
        this.list = list;
    }

}
