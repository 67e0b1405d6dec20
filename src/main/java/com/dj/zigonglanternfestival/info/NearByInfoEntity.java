/*
 * Wraps a single data list of TalkMorePopViewEntity items, null until setData is called; nothing
 * else is stored.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class NearByInfoEntity implements Serializable {
    private List<TalkMorePopViewEntity> data;

    public NearByInfoEntity() {
    }

    public List<TalkMorePopViewEntity> getData() {
        return data;
    }

    public void setData(List<TalkMorePopViewEntity> data) {
        this.data = data;
    }

}
