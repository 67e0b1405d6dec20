/*
 * Describes one category by its text, type key, normal and clicked image addresses, a list of
 * marker image strings and a float distance. The three-argument constructor fills content,
 * illegal_type and img_url in one call, while the no-argument constructor leaves every field unset
 * for the setters to fill.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class IllegalHotTypesEntity implements Serializable{

    private String img_url;
    private String content;
    private String illegal_type;

    private ArrayList<String> marker_imgs;/***引导路线需要遍历在map上的点**/
    private String img_url_click;


    /**
     * distance is a float, unlike the String distance of IllegalHotListEntity, and reads 0.0 until
     * set.
     */
    private float distance;


    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public IllegalHotTypesEntity() {
    }

    /**
     * The arguments come as content, then type, then image address, which differs from the field
     * declaration order; swapping two string arguments still compiles but stores them in the wrong
     * fields.
     */
    public IllegalHotTypesEntity(String content, String illegalType, String imgUrl) {
        this.content = content;
        this.illegal_type = illegalType;
        this.img_url = imgUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIllegal_type() {
        return illegal_type;
    }

    public void setIllegal_type(String illegal_type) {
        this.illegal_type = illegal_type;
    }
    public ArrayList<String> getMarker_imgs() {
        return marker_imgs;
    }

    public void setMarker_imgs(ArrayList<String> marker_imgs) {
        this.marker_imgs = marker_imgs;
    }

    public String getImg_url_click() {
        return img_url_click;
    }

    public void setImg_url_click(String img_url_click) {
        this.img_url_click = img_url_click;
    }
}
