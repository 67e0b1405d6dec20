/*
 * Carries one record as twenty-four string fields, each with a getter and a setter and no other
 * logic. Every value is kept as text and starts as null, so callers parse and null-check what they
 * read. Accessor names copy the field names exactly, underscores included.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized copies fail to read back.
 */
public class CarAndDriverLicenseIllegal implements Serializable{
    /**
     * Held as a String rather than a boolean, so any test on it compares text.
     */
    private String is_publish_illegal_img_switch;
    private String sfkcl;
    private String wfxw;
    private String wfsj;
    private String fkje;
    private String jf;
    private String clsj;
    private String clbj;
    private String jdsbh;
    private String type;
    private String hphm;
    private String wztpmsg;
    private String wztpdz;
    private String jkmc;
    private String xh;
    private String wfdd;
    private String cljgmc;
    private String zt_url;
    private String znj;
    private String hpzl;
    private String jkbj;
    private String sfzwt;
    /**
     * The same two subscribe fields, with the same accessor names, appear in AnonymousQuery.
     */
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

    /**
     * Getters and setters are not in field declaration order; find them by name rather than
     * position when editing.
     */
    public String getClbj() {
        return clbj;
    }

    public void setClbj(String clbj) {
        this.clbj = clbj;
    }

    public String getSfzwt() {
        return sfzwt;
    }

    public void setSfzwt(String sfzwt) {
        this.sfzwt = sfzwt;
    }

    public String getZt_url() {
        return zt_url;
    }

    public void setZt_url(String zt_url) {
        this.zt_url = zt_url;
    }

    public String getWztpdz() {
        return wztpdz;
    }

    public void setWztpdz(String wztpdz) {
        this.wztpdz = wztpdz;
    }

    public String getCljgmc() {
        return cljgmc;
    }

    public void setCljgmc(String cljgmc) {
        this.cljgmc = cljgmc;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getFkje() {
        return fkje;
    }

    public void setFkje(String fkje) {
        this.fkje = fkje;
    }

    public String getWfdd() {
        return wfdd;
    }

    public void setWfdd(String wfdd) {
        this.wfdd = wfdd;
    }

    public String getWfxw() {
        return wfxw;
    }

    public void setWfxw(String wfxw) {
        this.wfxw = wfxw;
    }

    /**
     * type is a plain String here, unlike the int type field in ChatMessageItem.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getWfsj() {
        return wfsj;
    }

    public void setWfsj(String wfsj) {
        this.wfsj = wfsj;
    }

    public String getSfkcl() {
        return sfkcl;
    }

    public void setSfkcl(String sfkcl) {
        this.sfkcl = sfkcl;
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

    public String getClsj() {
        return clsj;
    }

    public void setClsj(String clsj) {
        this.clsj = clsj;
    }

    public String getJdsbh() {
        return jdsbh;
    }

    public void setJdsbh(String jdsbh) {
        this.jdsbh = jdsbh;
    }

    public String getZnj() {
        return znj;
    }

    public void setZnj(String znj) {
        this.znj = znj;
    }

    public String getJkbj() {
        return jkbj;
    }

    public void setJkbj(String jkbj) {
        this.jkbj = jkbj;
    }

    public String getJkmc() {
        return jkmc;
    }

    public void setJkmc(String jkmc) {
        this.jkmc = jkmc;
    }

    /**
     * The field starts with is_ but is a String read through a get method, so bean tools see a
     * property named is_publish_illegal_img_switch, not a boolean isX property.
     */
    public String getIs_publish_illegal_img_switch() {
        return is_publish_illegal_img_switch;
    }

    public void setIs_publish_illegal_img_switch(String is_publish_illegal_img_switch) {
        this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
    }

    /**
     * wztpmsg and wztpdz are separate fields with separate accessors; setting one leaves the other
     * untouched.
     */
    public String getWztpmsg() {
        return wztpmsg;
    }

    public void setWztpmsg(String wztpmsg) {
        this.wztpmsg = wztpmsg;
    }
}
