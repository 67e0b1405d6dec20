package com.example.mynineoldanimationdemo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's answer for the falling menu: its items, one AnimatorData each.
 */
public class MainAnimatorDataEntity implements Serializable {
    private ArrayList<AnimatorData> data;

    public ArrayList<AnimatorData> getData() {
        return data;
    }

    public void setData(ArrayList<AnimatorData> data) {
        this.data = data;
    }
}
