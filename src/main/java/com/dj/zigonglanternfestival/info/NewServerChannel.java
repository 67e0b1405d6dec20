/*
 * Wraps a single data list of ChannelInfo entries, stored and returned exactly as set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class NewServerChannel implements Serializable {
    private List<ChannelInfo> data;

    public NewServerChannel() {
    }

    public List<ChannelInfo> getData() {
        return data;
    }

    public void setData(List<ChannelInfo> data) {
        this.data = data;
    }

}
