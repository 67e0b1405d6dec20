/*
 * Holds one query result: state and msg strings, a list of Outcome items, a CollectInfo, and flag
 * and subscribe strings, all set through plain accessors. Nothing here validates or converts
 * values; readers compare the strings themselves.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:匿名查询 实体类
 */
public class AnonymousQuery implements Serializable {
    private String state;
    private String msg;
    private String is_my;
    private String skip_captcha;
    private ArrayList<Outcome> data;
    private CollectInfo collect_info;
    /**
     * The only field with a default: it starts as the string "false", not a boolean, so an
     * instance whose setter never runs reads "false" here while the other fields read null.
     */
    private String islock="false";
    private String subscribe_wap_url;
    private String subscribe_button_name;

    public String getSubscribe_button_name() {
        return subscribe_button_name;
    }

    public void setSubscribe_button_name(String subscribe_button_name) {
        this.subscribe_button_name = subscribe_button_name;
    }

    public String getSubscribe_wap_url() {
        return subscribe_wap_url;
    }

    public void setSubscribe_wap_url(String subscribe_wap_url) {
        this.subscribe_wap_url = subscribe_wap_url;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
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

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getSkip_captcha() {
        return skip_captcha;
    }

    public void setSkip_captcha(String skip_captcha) {
        this.skip_captcha = skip_captcha;
    }

    public CollectInfo getCollect_info() {
        return collect_info;
    }

    public void setCollect_info(CollectInfo collect_info) {
        this.collect_info = collect_info;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object; it is null until setData runs.
     */
    public ArrayList<Outcome> getData() {
        return data;
    }

    public void setData(ArrayList<Outcome> data) {
        this.data = data;
    }

}
