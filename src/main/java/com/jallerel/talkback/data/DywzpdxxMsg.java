package com.jallerel.talkback.data;

import com.dj.zigonglanternfestival.info.GGList;
import java.util.ArrayList;

/**
 * Answer of the channel topic request: topic data, top flag ("0" = not on top) and notices.
 */
public class DywzpdxxMsg implements java.io.Serializable {

    private boolean state;
    private String isTop;
    private Data data;
    private ArrayList<GGList> list;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public ArrayList<GGList> getList() {
        return list;
    }

    public void setList(ArrayList<GGList> list) {
        this.list = list;
    }

}
