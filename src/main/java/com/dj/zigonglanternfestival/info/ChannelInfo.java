/*
 * Holds one channel record as plain fields with getters and setters: its identity, display texts,
 * images, links, flags kept as strings, location and a nested list of ChannelItemInfo entries. It
 * extends GGList, so it can sit in lists typed to GGList next to other entries. Several accessors
 * override GGList's own, so calls made through a GGList reference reach the fields declared here.
 * No method checks or converts its input: every value is stored and returned exactly as given, and
 * each reference field stays null until its setter runs.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so Java serialization writes every non-transient field below, including the nested
 * list and each of its items.
 */
public class ChannelInfo extends GGList implements Serializable {

    /**
     * Fixed at 1; if it changed, instances serialized earlier would fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String channelid;//频道id
    private String title;//频道名称
    private String icon_url;//频道图标
    private String img_url;
    private String wap_url;//web页面
    private String wap_link;
    private String type;
    /**
     * Primitive int, so it reads 0 until set, unlike the String flags here, which read null.
     */
    private int isGz_type;//是否关注
    private String ht_id;
    private String ht_type;//活动类型
    private String sfmm;//加密图标
    private String sfsqjr;//是否授权加入
    private String yypdid;
    private String sjtype;//审核类型
    private String cityid;//我的cityid
    private String address;//我的address
    private String sfjs;
    private String jianjie;//频道简介

    private String tag_color;//标签颜色
    private String tag_name;//标签名称
    private String distance;
    /**
     * Both coordinates are kept as text exactly as received; any arithmetic on them needs parsing
     * by the caller, which fails on null or non-numeric text.
     */
    private String wd;//纬度
    private String jd;//经度
    private String sfgz;//是否关注
    private String show;
    private String short_title;
    private String template;
    private String parent_channelid;//父频道id
    private String pageid;
    private String sort_by_distance;
    /**
     * Null until setList is called; setList keeps the caller's list itself, so later changes to
     * that list show through getList.
     */
    private ArrayList<ChannelItemInfo> list;

    /**
     * Starts false on every new instance.
     */
    private boolean isCheck = false;//是否选中

    private String tagid;//标签id

    public String getSfjs() {
        return sfjs;
    }

    public void setSfjs(String sfjs) {
        this.sfjs = sfjs;
    }

    /**
     * Overrides GGList's accessor but uses this class's own img_url field. The same holds for the
     * other overridden pairs below, so a value set through either this class or a GGList-typed
     * reference ends up here.
     */
    @Override
    public String getImg_url() {
        return img_url;
    }

    @Override
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }


    @Override
    public String getWap_link() {
        return wap_link;
    }

    @Override
    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    @Override
    public String getHt_type() {
        return ht_type;
    }

    @Override
    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
    }

    @Override
    public String getHt_id() {
        return ht_id;
    }

    @Override
    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
    }


    public String getSfmm() {
        return sfmm;
    }

    public void setSfmm(String sfmm) {
        this.sfmm = sfmm;
    }

    public String getSfsqjr() {
        return sfsqjr;
    }

    public void setSfsqjr(String sfsqjr) {
        this.sfsqjr = sfsqjr;
    }

    public String getYypdid() {
        return yypdid;
    }

    public void setYypdid(String yypdid) {
        this.yypdid = yypdid;
    }

    public String getSjtype() {
        return sjtype;
    }

    public int getIsGz_type() {
        return isGz_type;
    }

    public void setIsGz_type(int isGz_type) {
        this.isGz_type = isGz_type;
    }

    public void setSjtype(String sjtype) {
        this.sjtype = sjtype;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * isCheck and setCheck follow the JavaBean boolean naming, so the bean property is called
     * check rather than isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getSfgz() {
        return sfgz;
    }

    public void setSfgz(String sfgz) {
        this.sfgz = sfgz;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public ArrayList<ChannelItemInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ChannelItemInfo> list) {
        this.list = list;
    }

    public String getSort_by_distance() {
        return sort_by_distance;
    }

    public void setSort_by_distance(String sort_by_distance) {
        this.sort_by_distance = sort_by_distance;
    }

    @Override
    public String getShow() {
        return show;
    }

    @Override
    public void setShow(String show) {
        this.show = show;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getParent_channelid() {
        return parent_channelid;
    }

    public void setParent_channelid(String parent_channelid) {
        this.parent_channelid = parent_channelid;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    /**
     * Static, so it returns the constant 1 without an instance; Serializable does not call it.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
