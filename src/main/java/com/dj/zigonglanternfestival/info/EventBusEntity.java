/*
 * An event message: the int type selects the kind of event from the constants here, and the other
 * fields carry that event's payload, such as a bottom entity, a Bluetooth mac and power, JSON
 * text, a location, a topic, content, a hot-list item or any Object. Nothing ties a payload field
 * to a type, so sender and receiver must agree which fields are filled for each type. Unset fields
 * stay null, 0 or false.
 */
package com.dj.zigonglanternfestival.info;

import com.dj.zigonglanternfestival.webview.html.BottomEntity;

import java.io.Serializable;

/**
 * Serializing an instance also writes every payload it holds, including whatever sits in message,
 * so each one must itself be serializable.
 */
public class EventBusEntity implements Serializable {
    /**
     * 刷新个人信息页面
     */
    public static final int PERSONINFO_FRAGMENT_REFRSH = 200000011;
    /**
     * 取消 ServiceFragment 的网络请求
     */
    public static final int SERVICE_FRAGMENT_CANCLE_HTTP = 200000022;
    /**
     * 显示视图
     */
    public static final int SERVICE_FRAGMENT_VIEW_SHOW = 200000055;
    /**
     * Shares the value 200000055 with SERVICE_FRAGMENT_VIEW_SHOW, so a receiver switching on type
     * cannot tell these two apart.
     */
    public static final int setHomeStatusBarColor = 200000055;
    /**
     * 隐藏视图
     */
    public static final int  SERVICE_FRAGMENT_VIEW_HIDE = 200000066;
    /***
     * 停止主动 app更新
     */
    public static final int STOP_DOWNLOAD_APP=200000046;
    /***
     * 修改高速类型
     */
    public static final int  CHANGE_GPS_HIGH_TYPE=200000044;
    /***
     * 地图分享
     */
    public static final int  MAP_SHARE=200000045;
    /***
     * newsFragment 刷新
     */
    public static final int  NEWS_REPLY_TALK=200000047;

    /***
     * 跳入到我的消息
     */
    public static final int  NEWS_REPLY_MESSGE=200000048;

    /***
     * 蓝牙电池
     */
    public static final int  BLUE_TOOTH_BATTERY=200000049;
    /***蓝牙传过来的电量*/
    public static final int  BLUE_TOOTH_POWER=200000050;
    /***首页返回的蓝牙mac*/
    public static final int  BLUE_TOOTH_MAC=200000051;

    /***关闭蓝牙弹窗*/
    public static final int  BLUE_TOOTH_CLOSE_DIALOG=200000052;

    /***蓝牙连接失败或断开*/
    public static final int  BLUE_TOOTH_CONNET_FAIL=200000053;
    /** 会话类型 : 单聊*/
    public final static int MUTUALCHATCHANNEL = 1;
    /***频道状态消息*/
    public static final int CHANNEL_STATE_MESSAGE = 200000054;
    /***
     * 隐藏activity的头部 需要返回 消息标志
     */
    public static final int HEAD_VIEW_PEEK_DELETE=200000088;

    /***
     * 交通消息通知
     */
    public static final int TRAFFIC_MESSAGE_NOTIFY = 200000077;

    /***
     * 注册微信
     */
    public static final int REGISTER_WECHAT_TYPE = 200000090;

    /**
     * A String code, so it matches the eventBusType field rather than the int type field.
     */
    public static final String EVENT_BUS_TYPE_UNION_PAY = "EVENT_BUS_TYPE_UNION_PAY";

    private BottomEntity bottomEntity;
    public BottomEntity getBottomEntity() {
        return bottomEntity;
    }
    public void setBottomEntity(BottomEntity bottomEntity) {
        this.bottomEntity = bottomEntity;
    }

    /***蓝牙连接的mac地址*/
    private String mac;
    /***蓝牙电量*/
    private String power;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Raw JSON text; nothing here parses it.
     */
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Holds one of the int codes above; it is 0 until set, and 0 matches none of them.
     */
    private int type;
    private boolean isRead;

    private String latitude;
    private String longitude;
    private String address;

    private String topic;


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    private int  highNum;
    private String content;
    private String carmes;

    private String eventBusType;//事件bus类型

    public String getEventBusType() {
        return eventBusType;
    }

    public void setEventBusType(String eventBusType) {
        this.eventBusType = eventBusType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCarmes() {
        return carmes;
    }

    public void setCarmes(String carmes) {
        this.carmes = carmes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * isRead and setRead give this boolean the bean property name read.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public int getHighNum() {
        return highNum;
    }

    public void setHighNum(int highNum) {
        this.highNum = highNum;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public IllegalHotListEntity getItem() {
        return item;
    }

    public void setItem(IllegalHotListEntity item) {
        this.item = item;
    }

    private IllegalHotListEntity item;
    /**
     * Typed Object, so a receiver must cast it to whatever the sender stored, and a wrong cast
     * throws ClassCastException.
     */
    private Object message;

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getMessage() {
        return message;
    }
}
