/*
 * Serializable page-display settings: title text, colours, and string switches such as
 * is_show_topview, must_position, can_send, can_question_reward, move_car and wfbg. Every field is
 * a String set and read through plain accessors without parsing. Only is_show_topview has a
 * default, "0", so it is non-null unless set to null. A fixed serialVersionUID of 1 keeps the
 * serialized form matched between builds while the fields stay compatible.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

/**
 * 页面的信息
 */
public class PageInfo implements Serializable {
    /**
     * Exposed through getSerialversionuid below; changing it makes previously serialized PageInfo
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    /**
     * Colour values are stored as raw strings; no format check is done here.
     */
    private String role_name_color;

    private String title_color;
    private String title_background_color;
    private String is_show_topview = "0"; // 不为=1 就不显示  //（0：不显示（趣问，云直播聊天界面）1;显示  人气加精）
    private String must_position;// 1：必选 0：可忽略
    private String can_send;// 是否可以发红包
    private String can_question_reward;// 打赏
    private String move_car;// 活动门户专用 1:跑马灯显示
    private String wfbg;

    public String getWfbg() {
        return wfbg;
    }

    public void setWfbg(String wfbg) {
        this.wfbg = wfbg;
    }

    public String getMust_position() {
        return must_position;
    }

    public void setMust_position(String must_position) {
        this.must_position = must_position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRole_name_color() {
        return role_name_color;
    }

    public void setRole_name_color(String role_name_color) {
        this.role_name_color = role_name_color;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getTitle_background_color() {
        return title_background_color;
    }

    public void setTitle_background_color(String title_background_color) {
        this.title_background_color = title_background_color;
    }

    public String getCan_send() {
        return can_send;
    }

    public void setCan_send(String can_send) {
        this.can_send = can_send;
    }

    public String getCan_question_reward() {
        return can_question_reward;
    }

    public void setCan_question_reward(String can_question_reward) {
        this.can_question_reward = can_question_reward;
    }

    public String getIs_show_topview() {
        return is_show_topview;
    }

    public void setIs_show_topview(String is_show_topview) {
        this.is_show_topview = is_show_topview;
    }

    public String getMove_car() {
        return move_car;
    }

    public void setMove_car(String move_car) {
        this.move_car = move_car;
    }

    /**
     * Static accessor returning the constant 1L; it uses no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
