/*
 * Mutable, serializable record of one chat message: sender and receiver ids, a group id and flag,
 * type codes, a text body, file attachment fields, link fields, a sign value, a message id, and a
 * creation time kept as a String. Every field has a plain getter and setter with no checks, so any
 * value, including null Strings and zero ids, is stored exactly as given. clone builds an
 * independent copy through the setters, and toString gives a one-line dump of most fields.
 */
package com.jallerel.chat.data;

import java.io.Serializable;

/**
 * 消息数据类
 *
 */
public class MessageInfo implements Serializable{
	/**
	 * Fixed at 1 so that Java serialization accepts a stream written by another build with the
	 * same value; added fields are tolerated, but changed field types are not.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * 签名
     */
	private String sign;
	/**
	 * 消息发送者id
	 */
	private int from_uid;
	/**
	 * 消息接收者id
	 */
	private int to_uid;
	/**
	 * 群聊id
	 */
	private int group_id;
	/**
	 * 消息类型
	 */
	private int type;
	/**
	 * 是否群聊
	 */
	private int is_group;
	/**
	 * 文件url
	 */
	private String file_url;
	/**
	 * 文件封面
	 */
	private String file_cover;
	/**
	 * 文件时长
	 */
	private int file_time;
	/**
	 * 文件名字
	 */
	private String file_name;
	/**
	 * 发送时间
	 */
	private String create_ts;
	/**
	 * 发送文件消息类型
	 */
	private int message_type;
	/**
	 * Text content of the message; toString shows it and clone copies it like every other field.
	 */
	private String body;

	/**
	 * 消息id
	 */
	private String message_id;
	/**
	 * 消息二级类型
	 */
	private int message_type_two;
	/**
	 * 链接文字
	 */
	private String link_text;
	/**
	 * 链接地址
	 */
	private String link_wap_url;

	public int getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_group() {
		return is_group;
	}

	public void setIs_group(int is_group) {
		this.is_group = is_group;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public int getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(int from_uid) {
		this.from_uid = from_uid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	public String getFile_cover() {
		return file_cover;
	}

	public void setFile_cover(String file_cover) {
		this.file_cover = file_cover;
	}

	public int getFile_time() {
		return file_time;
	}

	public void setFile_time(int file_time) {
		this.file_time = file_time;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	/**
	 * Lists thirteen fields; message_id, message_type_two, link_text and link_wap_url do not
	 * appear in the output.
	 */
	@Override
	public String toString() {
		return "MessageInfo [sign=" + sign + ", from_uid=" + from_uid + ", to_uid=" + to_uid + ", group_id=" + group_id + ", type=" + type + ", is_group=" + is_group + ", body=" + body
				+ ", file_url=" + file_url + ", file_cover=" + file_cover + ", file_time=" + file_time + ", file_name=" + file_name + ", create_ts=" + create_ts + ", message_type=" + message_type
				+ "]";
	}

	public String getMessage_id(){
		return message_id;
	}

	public void setMessage_id(String message_id){
		this.message_id = message_id;
	}

	/**
	 * Builds a new instance and copies all seventeen fields through the setters instead of calling
	 * super.clone, so no Cloneable marker is needed and no CloneNotSupportedException can arise.
	 * The String fields are shared by reference, and because Strings are immutable, setting a
	 * field on one copy never shows in the other.
	 */
	@Override
	public MessageInfo clone(){
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setMessage_type(this.getMessage_type());
		messageInfo.setBody(this.getBody());
		messageInfo.setCreate_ts(this.getCreate_ts());
		messageInfo.setFile_cover(this.getFile_cover());
		messageInfo.setFile_name(this.getFile_name());
		messageInfo.setFile_time(this.getFile_time());
		messageInfo.setFile_url(this.getFile_url());
		messageInfo.setFrom_uid(this.getFrom_uid());
		messageInfo.setGroup_id(this.getGroup_id());
		messageInfo.setMessage_id(this.getMessage_id());
		messageInfo.setIs_group(this.getIs_group());
		messageInfo.setSign(this.getSign());
		messageInfo.setType(this.getType());
		messageInfo.setTo_uid(this.getTo_uid());
		messageInfo.setMessage_type_two(this.getMessage_type_two());
		messageInfo.setLink_text(this.getLink_text());
		messageInfo.setLink_wap_url(this.getLink_wap_url());
		return messageInfo;
	}

	/**
	 * message_type_two, link_text and link_wap_url are included in clone, so any new field must
	 * also be added there, or copies will silently lose it.
	 */
	public int getMessage_type_two() {
		return message_type_two;
	}

	public void setMessage_type_two(int message_type_two) {
		this.message_type_two = message_type_two;
	}

	public String getLink_text() {
		return link_text;
	}

	public void setLink_text(String link_text) {
		this.link_text = link_text;
	}

	public String getLink_wap_url() {
		return link_wap_url;
	}

	public void setLink_wap_url(String link_wap_url) {
		this.link_wap_url = link_wap_url;
	}
}
