/*
 * Serializable holder for one entry in a topic's detail data: text, poster profile fields, counts
 * and flags kept as strings, a report flag as an int, and lists of tags, pictures, videos and
 * voice clips. Each field has a plain getter and setter with no checks, so unset String and list
 * fields read as null while is_report reads as 0. Serializing it also needs TagEntity and
 * CircleBeanMoreAllEntity to be serializable, since the lists hold them.
 */
package com.dalvebex.panda.circle;

import com.dalvebex.panda.entity.TagEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 简介: 话题详情的一组数据
 */
public class CircleBeanMoreEntity implements Serializable {
	// 标语
	private String acte;

	// 内容
	private String    body;
	// 昵称
	private String    nicheng;
	// 回复数量
	private String    reply;
	// 话题id
	private String    topicid;
	// 用户id
	private String    userid;
	// 头像
	private String    tx;
	// 点赞即喜欢
	private String    is_like;
	// 地址
	private String    lan;
	/**
	 * Kept as the raw string it was set with; no formatting or parsing happens here.
	 */
	private String    timemsg;
	// 发送时间戳
	private String    create_ts;
	// 是否被举报
	private int       is_report;
	// 关注
	private String    isgz;
	// 浏览数量
	private String    read_count;
	/**
	 * Stored as a string, as are the counts, so readers must compare or parse it themselves.
	 */
	private String    user_type;
	private String    vip_type;
	// 标签
	private ArrayList<TagEntity>   tag;
	// 对应着图片
	private ArrayList<CircleBeanMoreAllEntity> pic;
	// 对应着视频
	private ArrayList<CircleBeanMoreAllEntity> video;
	// 对应着语音
	private ArrayList<CircleBeanMoreAllEntity> voice;

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this entity; the same
	 * holds for the other list getters.
	 */
	public ArrayList<CircleBeanMoreAllEntity> getVoice() {
		return voice;
	}

	/**
	 * Keeps the caller's list by reference; null is accepted and later read back as null.
	 */
	public void setVoice(ArrayList<CircleBeanMoreAllEntity> voice) {
		this.voice = voice;
	}

	public ArrayList<CircleBeanMoreAllEntity> getPic() {
		return pic;
	}

	public void setPic(ArrayList<CircleBeanMoreAllEntity> pic) {
		this.pic = pic;
	}

	public ArrayList<CircleBeanMoreAllEntity> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<CircleBeanMoreAllEntity> video) {
		this.video = video;
	}

	public ArrayList<TagEntity> getTag() {
		return tag;
	}

	public void setTag(ArrayList<TagEntity> tag) {
		this.tag = tag;
	}

	public String getActe() {
		return acte;
	}

	public void setActe(String acte) {
		this.acte = acte;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNicheng() {
		return nicheng;
	}

	public void setNicheng(String nicheng) {
		this.nicheng = nicheng;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

	public String getTimemsg() {
		return timemsg;
	}

	public void setTimemsg(String timemsg) {
		this.timemsg = timemsg;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	/**
	 * Unlike the String fields, this int cannot be null and reads 0 when never set.
	 */
	public int getIs_report() {
		return is_report;
	}

	public void setIs_report(int is_report) {
		this.is_report = is_report;
	}

	public String getIsgz() {
		return isgz;
	}

	public void setIsgz(String isgz) {
		this.isgz = isgz;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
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
}
