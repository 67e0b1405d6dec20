/*
 * Mutable holder for one chat message, made of private fields and public getter/setter pairs with
 * no logic beyond storing and returning values. Alongside the message data (sender and receiver
 * ids, group flag, body, file and cover URLs, timestamp text, upload and download progress, link
 * text and URL) it keeps references to the Android views that show that message, plus a few 0/1
 * voice playback flags, so callers reach both the data and its widgets through one object.
 */
package com.dalvebex.panda.chat;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class ChatMessageContent implements Serializable{
	/**
	 * Fixed at 1, so Java serialization does not reject older streams over a computed-ID mismatch
	 * after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric ids are 0 until set; nothing here checks that they are positive or that to_uid and
	 * group_id agree with is_group.
	 */
	private int rowId;
	private int to_uid;
	private int group_id;
	private int friend_id;
	private int type;
	/**
	 * Kept as an int rather than a boolean; this class enforces no set of allowed values.
	 */
	private int is_group;
	private String body;
	private String file_url;
	private int from_uid;
	private String sign;
	/**
	 * Timestamp is stored as text in whatever format the caller sets; no parsing happens here.
	 */
	private String create_ts;
	private int state;
	/**
	 * The setters accept any int, so a range such as 0 to 100 has to be kept by the code that
	 * updates these counters.
	 */
	private int downprecent;
	private int upprecent;
	private String head_url;
	private String file_name;
	private int voice_type;//0是点击播放声音，1是自动播放声音。
	/**
	 * View fields start as null and the getters return whatever was last stored, so callers must
	 * check for null before using them.
	 */
	private ImageView voice_pic;
	private String file_cover;//视频封面
	private int file_time;//时长
	private String link_wap_url;
	private String link_text;

	private ImageView ivProgressBar;//来显示状态,加载，失败
	private ImageView ivUpdateException;//来显示状态,加载，失败
	/**
	 * SourcePath and tag are declared together and both start as null.
	 */
	private String SourcePath,tag;//当前消息的图片或语音缓存本地地址
	private TextView text;
	private ImageView image_pic;
	private ImageView iv_left_voice_type;
	/**
	 * These accessors come before the voice_is_cache_finish declaration below; Java allows members
	 * in any order.
	 */
	public int getVoice_is_cache_finish() {
		return voice_is_cache_finish;
	}

	public void setVoice_is_cache_finish(int voice_is_cache_finish) {
		this.voice_is_cache_finish = voice_is_cache_finish;
	}

	private int voice_is_playing=0;//播放中状态未动画状态  0=初始,1=播放中
	private int voice_is_click=0;//是否被点击个过的状态 0=初始,1=点击后
	private int voice_is_cache_finish=0;//缓存是否完成的状态 0=初始,1=缓存完成
	public ImageView getIv_left_voice_type() {
		return iv_left_voice_type;
	}

	public void setIv_left_voice_type(ImageView iv_left_voice_type) {
		this.iv_left_voice_type = iv_left_voice_type;
	}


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

	public void setSourcePath(String sourcePath) {
		SourcePath = sourcePath;
	}


	/**
	 * False until setbLoaded is called; nothing here ties it to the int voice flags above.
	 */
	private boolean bLoaded = false;
	public boolean isbLoaded() {
		return bLoaded;
	}

	public void setbLoaded(boolean bLoaded) {
		this.bLoaded = bLoaded;
	}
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

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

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

	public int getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(int friend_id) {
		this.friend_id = friend_id;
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

	public int getVoice_type() {
		return voice_type;
	}

	public void setVoice_type(int voice_type) {
		this.voice_type = voice_type;
	}

	public ImageView getVoice_pic() {
		return voice_pic;
	}

	/**
	 * image_cover is declared just below these accessors; it holds the view, while file_cover
	 * holds the cover's text.
	 */
	public ImageView getImage_cover() {
		return image_cover;
	}

	public void setImage_cover(ImageView image_cover) {
		this.image_cover = image_cover;
	}

	private ImageView image_cover;
	public void setVoice_pic(ImageView voice_pic) {
		this.voice_pic = voice_pic;
	}

	public String getFile_cover() {
		return file_cover;
	}

	public void setFile_cover(String file_cover) {
		this.file_cover = file_cover;
	}

	/**
	 * Duration is an int with no unit fixed by this class; writers and readers must agree on one.
	 */
	public int getFile_time() {
		return file_time;
	}

	public void setFile_time(int file_time) {
		this.file_time = file_time;
	}
	public String getLink_text() {
		return link_text;
	}

	public void setLink_text(String link_text) {
		this.link_text = link_text;
	}

	/**
	 * Link URL and link text are set independently, so either one can be null while the other is
	 * set.
	 */
	public String getLink_wap_url() {
		return link_wap_url;
	}

	public void setLink_wap_url(String link_wap_url) {
		this.link_wap_url = link_wap_url;
	}
}
