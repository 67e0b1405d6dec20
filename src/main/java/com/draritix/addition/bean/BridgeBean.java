/*
 * A serializable data holder for one ad: its id, slot, name, image path, link type and link
 * content. It can also carry a navigation point, share content, a payment string and a payment
 * object. Every field is read and written only through plain getters and setters, with no checks.
 * Only num gets a default value.
 */
package com.draritix.addition.bean;

import java.io.Serializable;

//对接移动接口参数 (在js 调用)
public class BridgeBean implements Serializable {
    private String ad_id;//广告ID
    private int ad_pos;//		广告位

    private String ad_name;//广告名称
    private String ad_img;//广告图片相对路径

    private String ad_type;//广告链接类型
    private String ad_link;//广告内容

    private String all_id;
    private NavInfoBean nav_info;//导航坐标

    private ShareInfo share_info;//分享内容

    private String pay_str;//调用支付

    /**
     * pay_str and paybean are separate fields, and nothing here keeps them in step or makes one
     * depend on the other.
     */
    private JSPayBean paybean;
    private int num;

    public NavInfoBean getNav_info() {
        return nav_info;
    }

    public void setNav_info(NavInfoBean nav_info) {
        this.nav_info = nav_info;
    }
    /**
     * Starts num at 1, so a bean that never gets setNum reports 1, while ad_pos reports 0 and
     * every reference field reports null.
     */
    public BridgeBean() {
        this.num = 1;
    }


    public void setAd_id(String ad_id){
        this.ad_id = ad_id;
    }
    public String getAd_id(){
        return this.ad_id;
    }
    public void setAd_pos(int ad_pos){
        this.ad_pos = ad_pos;
    }
    public int getAd_pos(){
        return this.ad_pos;
    }
    public void setAd_name(String ad_name){
        this.ad_name = ad_name;
    }
    public String getAd_name(){
        return this.ad_name;
    }
    public void setAd_img(String ad_img){
        this.ad_img = ad_img;
    }
    public String getAd_img(){
        return this.ad_img;
    }
    public void setAd_type(String ad_type){
        this.ad_type = ad_type;
    }
    public String getAd_type(){
        return this.ad_type;
    }
    public void setAd_link(String ad_link){
        this.ad_link = ad_link;
    }
    public String getAd_link(){
        return this.ad_link;
    }
    public void setAll_id(String all_id){
        this.all_id = all_id;
    }
    public String getAll_id(){
        return this.all_id;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public String getPay_str() {
        return pay_str;
    }

    public void setPay_str(String pay_str) {
        this.pay_str = pay_str;
    }

    public JSPayBean getPaybean() {
        return paybean;
    }

    public void setPaybean(JSPayBean paybean) {
        this.paybean = paybean;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
