/*
 * Groups three lists of MyData entries, named create, reply and activity, with a state and msg
 * pair and a total for each list. The totals are stored separately and are never computed from the
 * lists, so a total may not match the size of its list.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTalk implements Serializable {

	private String state;
	private String msg;
	/**
	 * All three lists stay null until they are set. Iterating over one without a null check throws
	 * NullPointerException.
	 */
	private ArrayList<MyData> create;
	private ArrayList<MyData> reply;
	private ArrayList<MyData> activity;
	
	/**
	 * The totals are text and null until set. Parse them before doing arithmetic or comparing them
	 * with a list's size().
	 */
	private String create_total;
	private String reply_total;
	private String activity_total;
	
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
	public ArrayList<MyData> getCreate() {
		return create;
	}
	public void setCreate(ArrayList<MyData> create) {
		this.create = create;
	}
	public ArrayList<MyData> getReply() {
		return reply;
	}
	public void setReply(ArrayList<MyData> reply) {
		this.reply = reply;
	}
	public ArrayList<MyData> getActivity() {
		return activity;
	}
	public void setActivity(ArrayList<MyData> activity) {
		this.activity = activity;
	}
	public String getCreate_total() {
		return create_total;
	}
	public void setCreate_total(String create_total) {
		this.create_total = create_total;
	}
	public String getReply_total() {
		return reply_total;
	}
	
	public void setReply_total(String reply_total) {
		this.reply_total = reply_total;
	}
	public String getActivity_total() {
		return activity_total;
	}
	public void setActivity_total(String activity_total) {
		this.activity_total = activity_total;
	}



	/**
	 * A non-static inner class. An instance can only be created as talk.new MyData(), and each one
	 * keeps a reference to its enclosing MyTalk. Serializing a MyData therefore also writes that
	 * MyTalk, along with all three of its lists.
	 */
	public class MyData implements Serializable{
		private String page_widgetid;
		private String create_ts;
		private String title;
		private String content;
		private String pic;
		
		//"reply":"76"
		private String reply;
		
		/**
		 * Returns the raw text unchanged. Summing replies across entries requires parsing each
		 * value and skipping any that are null.
		 */
		public String getReply() {
			return reply;
		}
		public void setReply(String reply) {
			this.reply = reply;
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
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		
		
	}
}
