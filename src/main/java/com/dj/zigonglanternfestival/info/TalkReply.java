/*
 * Serializable data holder for one reply in an online question-and-answer thread, carrying author
 * details, text, like state and three media lists. Every instance field is a private String or
 * ArrayList read and written through a plain getter and setter pair, with no checks, conversion or
 * logic.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class TalkReply implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding or removing fields does not by itself make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;//在线问答id

	private String tag; // (消息预回复Id)

	private String sjhm; // (用户手机号码 )

	private String userid; // (发布者用户Id )

	private String content; // (回复内容 )

	private String touxiang; // (用户头像)

	/**
	 * The three media lists stay null until set, and their getters return the stored list itself,
	 * so a caller that adds to it changes this reply.
	 */
	private ArrayList<TalkVoice> voice; //(语音图片信息)

	private ArrayList<TalkPic> pic; //(视频图片)

	private ArrayList<TalkVideo> video;//(视频信息)

	private String name; // (用户昵称)

	private String page_widgetid; //(电台节目id)

	private String is_custom_service; //(是否是客服角色)

	private String create_ts; //创建时间

	private String user_type; // (用户类型)

	private String liked; // (是否喜欢的消息)

	/**
	 * Kept as a String, so any arithmetic on the like count needs parsing by the caller.
	 */
	private String likes_count; // (喜欢数)

	private String vip_type; //当前用户等级解释

	private String type; //当前用户等级id

	/**
	 * Unlike the other fields, this one starts as "0" rather than null, so a reply built without
	 * calling its setter already reports "0".
	 */
	private String custom_segmentation_type = "0"; //默认创建 0  首次创建  1

	public String getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}

	public String getLiked() {
		return liked;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public ArrayList<TalkVoice> getVoice() {
		return voice;
	}

	public void setVoice(ArrayList<TalkVoice> voice) {
		this.voice = voice;
	}

	public ArrayList<TalkPic> getPic() {
		return pic;
	}

	public void setPic(ArrayList<TalkPic> pic) {
		this.pic = pic;
	}

	public ArrayList<TalkVideo> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<TalkVideo> video) {
		this.video = video;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPage_widgetid() {
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid) {
		this.page_widgetid = page_widgetid;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	public String getIs_custom_service() {
		return is_custom_service;
	}

	public void setIs_custom_service(String is_custom_service) {
		this.is_custom_service = is_custom_service;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCustom_segmentation_type() {
		return custom_segmentation_type;
	}

	public void setCustom_segmentation_type(String custom_segmentation_type) {
		this.custom_segmentation_type = custom_segmentation_type;
	}

	/**
	 * Static accessor that only exposes the serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
