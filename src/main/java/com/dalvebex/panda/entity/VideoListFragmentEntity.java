package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class VideoListFragmentEntity implements Serializable {
	private String state;
	private String msg;
	private String more;
	private VideoListData data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public VideoListData getData() {
		return data;
	}

	public void setData(VideoListData data) {
		this.data = data;
	}

	public static class VideoListData implements Serializable {
		private String title;
		private String img_url;
		private ArrayList<com.dj.zigonglanternfestival.info.GGList> list;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

		public ArrayList<com.dj.zigonglanternfestival.info.GGList> getList() {
			return list;
		}

		public void setList(ArrayList<com.dj.zigonglanternfestival.info.GGList> list) {
			this.list = list;
		}

	}

}
