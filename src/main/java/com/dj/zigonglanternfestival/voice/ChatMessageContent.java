/*
 * Holds one chat message's data (sender, receiver, group and friend ids, type, body, attached file
 * url and name, signature, timestamp, state, two progress counters, avatar url) next to references
 * to the `TextView` and `ImageView`s that show it. Every member is a plain field with a getter and
 * setter and no checks, so callers fill and read it freely. Unset ints read as 0, unset strings
 * and views as null, and `bLoaded` starts false.
 */
package com.dj.zigonglanternfestival.voice;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 消息内容
 *
 */
public class ChatMessageContent implements Serializable {
	/**
	 * Free string tag set by the caller; nothing here reads it.
	 */
	private String tag;
	private String SourcePath;
	/**
	 * The view fields point at widgets already on screen; this object only stores the references
	 * and never builds or updates them.
	 */
	private TextView text;
	private ImageView ivUpdateException;
	
	public ImageView getIvUpdateException() {
		return ivUpdateException;
	}

	public void setIvUpdateException(ImageView ivUpdateException) {
		this.ivUpdateException = ivUpdateException;
	}

	public TextView getText() {
		return text;
	}

	public void setText(TextView text) {
		this.text = text;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSourcePath() {
		return SourcePath;
	}

	/**
	 * Setter writes the capitalised field `SourcePath`; the parameter name differs only in case.
	 */
	public void setSourcePath(String sourcePath) {
		SourcePath = sourcePath;
	}

	/**
	 * Boolean getter named `isbLoaded` after the field `bLoaded` declared further down.
	 */
	public boolean isbLoaded() {
		return bLoaded;
	}

	public void setbLoaded(boolean bLoaded) {
		this.bLoaded = bLoaded;
	}

	/**
	 * Starts false and changes only through `setbLoaded`.
	 */
	private boolean bLoaded=false;
	private ImageView image_pic;
	private ImageView voice_pic;

	public ImageView getImage_pic() {
		return image_pic;
	}

	public void setImage_pic(ImageView image_pic) {
		this.image_pic = image_pic;
	}

	public ImageView getIvProgressBar() {
		return ivProgressBar;
	}

	public void setIvProgressBar(ImageView ivProgressBar) {
		this.ivProgressBar = ivProgressBar;
	}

	private ImageView ivProgressBar;//进度条
	/**
	 * Row id stored as given; 0 until set.
	 */
	private int rowId;
	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	/**
	 * User and group ids are ints with no validation; 0 means never set.
	 */
	private int to_uid;

	public int getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}
	private int group_id;
	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(int friend_id) {
		this.friend_id = friend_id;
	}

	private int friend_id;

	/**
	 * `type`, `is_group` and `state` are raw ints. No range or meaning is enforced here, so their
	 * values depend entirely on the callers.
	 */
	private int type;
	private int is_group;
	private String body;
	private String file_url;
	private String file_name;
	private int from_uid;
	private String sign;
	/**
	 * Creation time kept as a string in whatever form it was set.
	 */
	private String create_ts;
	private int state;
	/**
	 * Download and upload counters are stored as given, with no clamp to 0–100.
	 */
	private int downprecent;
	private int upprecent;
	private String head_url;
	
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDownprecent() {
		return downprecent;
	}

	public void setDownprecent(int downprecent) {
		this.downprecent = downprecent;
	}

	public int getUpprecent() {
		return upprecent;
	}

	public void setUpprecent(int upprecent) {
		this.upprecent = upprecent;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public ImageView getVoice_pic() {
		return voice_pic;
	}

	public void setVoice_pic(ImageView voice_pic) {
		this.voice_pic = voice_pic;
	}
}
