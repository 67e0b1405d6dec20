package com.dalvebex.panda.selfpunishment.bean;

import java.io.Serializable;

/**
 * One violation record of a bound car (time wfsj, place wfdz, act wfxw, fine fkje, points jf, processed flag clbj, ...).
 */
public class IllegalEntity implements Serializable {

    private String xh;
    private String hphm;
    private String hpzl;
    private String wfsj;
    private String wfdz;
    private String wfxw;
    private String fkje;
    private String jf;
    private String znj;
    private String sfkcl;
    private String clbj;
    private String clsj;
    private String cljgmc;
    private String cjjgmc;
    private String jdsbh;
    private String wztpdz;
    private String wztpmsg;
    private String is_publish_illegal_img_switch;
    private String sfzwt;
    private String zt_url;
    private String subscribe_wap_url;
    private String subscribe_button_name;
    private String is_my;
    private String skip_captcha;
    private String collect_id;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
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

    public String getWfsj() {
        return wfsj;
    }

    public void setWfsj(String wfsj) {
        this.wfsj = wfsj;
    }

    public String getWfdz() {
        return wfdz;
    }

    public void setWfdz(String wfdz) {
        this.wfdz = wfdz;
    }

    public String getWfxw() {
        return wfxw;
    }

    public void setWfxw(String wfxw) {
        this.wfxw = wfxw;
    }

    public String getFkje() {
        return fkje;
    }

    public void setFkje(String fkje) {
        this.fkje = fkje;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getZnj() {
        return znj;
    }

    public void setZnj(String znj) {
        this.znj = znj;
    }

    public String getSfkcl() {
        return sfkcl;
    }

    public void setSfkcl(String sfkcl) {
        this.sfkcl = sfkcl;
    }

    public String getClbj() {
        return clbj;
    }

    public void setClbj(String clbj) {
        this.clbj = clbj;
    }

    public String getClsj() {
        return clsj;
    }

    public void setClsj(String clsj) {
        this.clsj = clsj;
    }

    public String getCljgmc() {
        return cljgmc;
    }

    public void setCljgmc(String cljgmc) {
        this.cljgmc = cljgmc;
    }

    public String getCjjgmc() {
        return cjjgmc;
    }

    public void setCjjgmc(String cjjgmc) {
        this.cjjgmc = cjjgmc;
    }

    public String getJdsbh() {
        return jdsbh;
    }

    public void setJdsbh(String jdsbh) {
        this.jdsbh = jdsbh;
    }

    public String getWztpdz() {
        return wztpdz;
    }

    public void setWztpdz(String wztpdz) {
        this.wztpdz = wztpdz;
    }

    public String getWztpmsg() {
        return wztpmsg;
    }

    public void setWztpmsg(String wztpmsg) {
        this.wztpmsg = wztpmsg;
    }

    public String getIs_publish_illegal_img_switch() {
        return is_publish_illegal_img_switch;
    }

    public void setIs_publish_illegal_img_switch(String is_publish_illegal_img_switch) {
        this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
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

    public String getSubscribe_wap_url() {
        return subscribe_wap_url;
    }

    public void setSubscribe_wap_url(String subscribe_wap_url) {
        this.subscribe_wap_url = subscribe_wap_url;
    }

    public String getSubscribe_button_name() {
        return subscribe_button_name;
    }

    public void setSubscribe_button_name(String subscribe_button_name) {
        this.subscribe_button_name = subscribe_button_name;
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

}
