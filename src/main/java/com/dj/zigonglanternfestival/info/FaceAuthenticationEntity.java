/*
 * Holds one reply's account data as plain values: a state and msg pair, identity and VIP flags,
 * several counters and gold amounts, a control_button value, and a list of GGList items in data.
 * Nothing here parses or checks a value; each setter stores what it gets and each getter returns
 * it, so callers may fill fields in any order and read them later. Every scalar is a String, so
 * numbers and flags arrive as text, and a caller that counts or branches on them must parse or
 * compare strings itself.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it, and copies serialized before the change will no
 * longer read back.
 */
public class FaceAuthenticationEntity implements Serializable {

    private String state;
    private String msg;
    private String is_authentication;
    private String id_card;
    private String name;
    private String is_vip;
    private String vip_msg;
    private String face_msg;
    /**
     * total_times and remain_move_car_number are counts kept as strings; a null or non-numeric
     * value reaches the caller unchanged, so parsing code must handle both.
     */
    private String total_times;
    private String remain_move_car_number;
    private String logo;
    private String is_bind;
    /**
     * gold_number and the sms, voice and telephone gold fields are also text, and the class does
     * no arithmetic on them.
     */
    private String gold_number;
    private String is_pay_gold;
    private String sms_gold;
    private String voice_gold;
    private String telephone_gold;
    private String control_button;
    /**
     * data stays null until setData is called; its GGList entries must themselves be serializable,
     * or serializing this object with a non-empty list throws NotSerializableException.
     */
    private List<GGList> data;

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

    public String getIs_authentication() {
        return is_authentication;
    }

    public void setIs_authentication(String is_authentication) {
        this.is_authentication = is_authentication;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_msg() {
        return vip_msg;
    }

    public void setVip_msg(String vip_msg) {
        this.vip_msg = vip_msg;
    }

    public String getFace_msg() {
        return face_msg;
    }

    public void setFace_msg(String face_msg) {
        this.face_msg = face_msg;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object's
     * data.
     */
    public List<GGList> getData() {
        return data;
    }

    public void setData(List<GGList> data) {
        this.data = data;
    }

    public String getTotal_times() {
        return total_times;
    }

    public void setTotal_times(String total_times) {
        this.total_times = total_times;
    }

    public String getRemain_move_car_number() {
        return remain_move_car_number;
    }

    public void setRemain_move_car_number(String remain_move_car_number) {
        this.remain_move_car_number = remain_move_car_number;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getGold_number() {
        return gold_number;
    }

    public void setGold_number(String gold_number) {
        this.gold_number = gold_number;
    }

    public String getIs_pay_gold() {
        return is_pay_gold;
    }

    public void setIs_pay_gold(String is_pay_gold) {
        this.is_pay_gold = is_pay_gold;
    }

    public String getSms_gold() {
        return sms_gold;
    }

    public void setSms_gold(String sms_gold) {
        this.sms_gold = sms_gold;
    }

    public String getVoice_gold() {
        return voice_gold;
    }

    public void setVoice_gold(String voice_gold) {
        this.voice_gold = voice_gold;
    }

    public String getTelephone_gold() {
        return telephone_gold;
    }

    public void setTelephone_gold(String telephone_gold) {
        this.telephone_gold = telephone_gold;
    }

    public String getControl_button() {
        return control_button;
    }

    public void setControl_button(String control_button) {
        this.control_button = control_button;
    }

}
