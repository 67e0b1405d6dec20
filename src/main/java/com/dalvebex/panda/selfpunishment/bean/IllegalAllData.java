/*
 * Serializable bean for one car within the violation answer: string fields plus the car's list of
 * IllegalEntity records, with plain accessors and no logic.
 */
package com.dalvebex.panda.selfpunishment.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The violations of one bound car (plate hphm, plate type hpzl) with the per-car state and message.
 */
public class IllegalAllData implements Serializable {

    /**
     * state and msg are the result for this car, separate from the state and msg of the enclosing
     * Illegal answer.
     */
    private String state;
    private String msg;
    private String hphm;
    private String hpzl;
    /**
     * is_my, skip_captcha and collect_id repeat here, once per car, the three fields IllegalEntity
     * holds per record; neither class copies one into the other.
     */
    private String is_my;
    private String skip_captcha;
    private String collect_id;
    /**
     * Null until set, not an empty list.
     */
    private ArrayList<IllegalEntity> illegal;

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

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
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

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public ArrayList<IllegalEntity> getIllegal() {
        return illegal;
    }

    public void setIllegal(ArrayList<IllegalEntity> illegal) {
        this.illegal = illegal;
    }

}
