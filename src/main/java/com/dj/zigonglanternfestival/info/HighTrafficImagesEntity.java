/*
 * Holds one reply's values: state and msg, an image address in img_url2, a list of
 * IllegalHotTypesEntity in data and an ArrayList of IllegalHotListEntity in my_illegal. The
 * accessors store and return the list references unchanged, so callers share them.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HighTrafficImagesEntity implements Serializable {

    private String img_url2;
    private String state;
    private String msg;
    private List<IllegalHotTypesEntity> data;
    /**
     * my_illegal is declared as ArrayList rather than List, so callers of its setter must pass
     * that concrete type.
     */
    private ArrayList<IllegalHotListEntity> my_illegal;

    public ArrayList<IllegalHotListEntity> getMy_illegal() {
        return my_illegal;
    }

    public void setMy_illegal(ArrayList<IllegalHotListEntity> my_illegal) {
        this.my_illegal = my_illegal;
    }

    public String getImg_url2() {
        return img_url2;
    }

    public void setImg_url2(String img_url2) {
        this.img_url2 = img_url2;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<IllegalHotTypesEntity> getData() {
        return data;
    }

    public void setData(List<IllegalHotTypesEntity> data) {
        this.data = data;
    }



}
