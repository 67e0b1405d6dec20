/*
 * Carries one push message. It holds routing fields that say where a tap leads, display fields for
 * text and images, and mutable read and selection state for a list row. Most fields are Strings
 * with plain accessors. id, my_id, readed, type and state are ints that start at 0, and
 * is_selector is a boolean that starts false. Two SpannableStringBuilder fields let prepared
 * styled text travel beside the raw content and img_title strings. Nothing in the class builds
 * them or keeps them in step with the raw text.
 */
package com.dalvebex.panda.entity;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 推送对象 类
 * 
 */
public class MyPushMsg implements Serializable {

	private String orientation_js_name;

	//二级菜单数据
	private TopicDynamicSecondaryMenu tMenu;
	private String from_uid;
	/**是否视频---0、否  1、是*/
	private String is_circle;
	//主题提现
	private String alert;
	//系统提现
	private String system_title;
	//系统链接名称
	private String link_title;
	//网页链接
	private String wap_url;
	
	private String page_id;
	private String traffic_interface;
	//直接写入房间号或群id直接跳转ID，用于跳转（专题转发、话题、圈子、对讲等）
	private String uid;
	//直接写入图片地址，用于跳转（专题转发、话题、圈子、对讲等）
	private String head_url;
	//直接写入昵称，用于跳转（专题转发、话题、圈子、对讲等）
	private String nick;
	//如果带主题圈子话题id
	private String topic_alert;
	//如果带主题圈子标题
	private String topic_title;
	//如果带主题圈子id
	private String common_id;
	//如果带跳转链接
	private String jump_type;
	
	
	/**
	 * Timestamp kept as text. Sorting messages by it needs parsing unless every value has the same
	 * fixed-width format.
	 */
	private String create_ts;
	//消息标题：若有转发+分享人，若无只有分享人+圈子名
	private String content;
	/**
	 * A plain int with no value set defined in this class. A newly built message reads 0 here, the
	 * same as state.
	 */
	private int readed;
	private int id;
	private int my_id;
	private int type;
	private String img_url;
	/**
	 * Setting this to null is the same as the default. Nothing in the class fills it, so display
	 * code must null-check it and fall back to img_title.
	 */
	private SpannableStringBuilder img_titleSpannableStringBuilder = null;
	public SpannableStringBuilder getImg_titleSpannableStringBuilder() {
		return img_titleSpannableStringBuilder;
	}
	public void setImg_titleSpannableStringBuilder(
			SpannableStringBuilder img_titleSpannableStringBuilder) {
		this.img_titleSpannableStringBuilder = img_titleSpannableStringBuilder;
	}
	private String channelid;
	//隐藏字段
	private String send_title = null;
	//隐藏字段
	private String send_imgurl = null;
	//隐藏字段
	private String img_title = null;
	
	/**分享标题+真实内容*/
	private String title;

	/**显示时点击组件状态下*///0---未读  1---所有已读
	private int state;
	
	/**显示时点击单个状态下*/
	private boolean is_selector;
	
	private SpannableStringBuilder contentSpannableStringBuilder;
	/**
	 * from, from_uid and uid are three separate fields. Setting any one of them leaves the others
	 * untouched.
	 */
	private String from;
	
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	/**
	 * This field is independent of content. setContent does not rebuild it, so after the text
	 * changes a caller must also replace or clear this builder, or the two will show different
	 * text.
	 */
	public SpannableStringBuilder getContentSpannableStringBuilder() {
		return contentSpannableStringBuilder;
	}
	public void setContentSpannableStringBuilder(
			SpannableStringBuilder contentSpannableStringBuilder) {
		this.contentSpannableStringBuilder = contentSpannableStringBuilder;
	}
	/**
	 * Returns the raw text. A test such as "1".equals(getIs_circle()) treats null and any
	 * unexpected value as the 0 case.
	 */
	public String getIs_circle() {
		return is_circle;
	}
	public void setIs_circle(String is_circle) {
		this.is_circle = is_circle;
	}
	public String getFrom_uid() {
		return from_uid;
	}
	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}
	
	public String getJump_type() {
		return jump_type;
	}
	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}
	public String getCommon_id() {
		return common_id;
	}
	public void setCommon_id(String common_id) {
		this.common_id = common_id;
	}
	/**
	 * The accessor names keep the field's lowercase t, so callers use gettMenu and settMenu.
	 */
	public TopicDynamicSecondaryMenu gettMenu() {
		return tMenu;
	}
	public void settMenu(TopicDynamicSecondaryMenu tMenu) {
		this.tMenu = tMenu;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public String getSystem_title() {
		return system_title;
	}
	public void setSystem_title(String system_title) {
		this.system_title = system_title;
	}
	public String getLink_title() {
		return link_title;
	}
	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}
	public String getWap_url() {
		return wap_url;
	}
	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}
	public String getPage_id() {
		return page_id;
	}
	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}
	public String getTraffic_interface() {
		return traffic_interface;
	}
	public void setTraffic_interface(String traffic_interface) {
		this.traffic_interface = traffic_interface;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getTopic_alert() {
		return topic_alert;
	}
	public void setTopic_alert(String topic_alert) {
		this.topic_alert = topic_alert;
	}
	public String getTopic_title() {
		return topic_title;
	}
	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSend_title() {
		return send_title;
	}
	public void setSend_title(String send_title) {
		this.send_title = send_title;
	}
	public String getSend_imgurl() {
		return send_imgurl;
	}
	public void setSend_imgurl(String send_imgurl) {
		this.send_imgurl = send_imgurl;
	}
	public String getImg_title() {
		return img_title;
	}
	public void setImg_title(String img_title) {
		this.img_title = img_title;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMy_id() {
		return my_id;
	}
	public void setMy_id(int my_id) {
		this.my_id = my_id;
	}
	public int getReaded() {
		return readed;
	}
	public void setReaded(int readed) {
		this.readed = readed;
	}
	public String getCreate_ts() {
		return create_ts;
	}
	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	/**
	 * Prints 26 of the fields. It leaves out orientation_js_name, from_uid, is_circle, from,
	 * state, is_selector and both styled builders, so a logged line cannot confirm those values.
	 * tMenu appears through its own toString, and a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "MyPushMsg [alert=" + alert + ", system_title="
				+ system_title + ", link_title=" + link_title + ", page_id="
				+ page_id + ", traffic_interface=" + traffic_interface
				+ ", uid=" + uid + ", head_url=" + head_url + ", nick=" + nick
				+ ", tMenu=" + tMenu + ", jump_type=" + jump_type + ", common_id=" + common_id
				+ ", create_ts=" + create_ts + ", content=" + content
				+ ", readed=" + readed + ", id=" + id + ", my_id=" + my_id
				+ ", type=" + type + ", img_url=" + img_url + ", wap_url="
				+ wap_url + ", channelid=" + channelid + ", send_title="
				+ send_title + ", send_imgurl=" + send_imgurl + ", img_title="
				+ img_title + ", title=" + title + ", topic_alert="
				+ topic_alert + ", topic_title=" + topic_title + "]";
	}
	public String getOrientation_js_name() {
		return orientation_js_name;
	}
	public void setOrientation_js_name(String orientation_js_name) {
		this.orientation_js_name = orientation_js_name;
	}
	/**
	 * Not prefixed with get, unlike the other accessors. Returns false until setIs_selector(true)
	 * is called.
	 */
	public boolean is_selector() {
		return is_selector;
	}
	public void setIs_selector(boolean is_selector) {
		this.is_selector = is_selector;
	}
	/**
	 * Holds the group-level read state. It is separate from is_selector, so changing one never
	 * updates the other.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}


	
}
