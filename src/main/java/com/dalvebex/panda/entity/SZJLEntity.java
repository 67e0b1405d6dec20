package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class SZJLEntity implements Serializable {
	private String state;
	private String msg;
	private String more;
	private ArrayList<MyJL> data;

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

	public ArrayList<MyJL> getData() {
		return data;
	}

	public void setData(ArrayList<MyJL> data) {
		this.data = data;
	}

	public static class MyJL implements Serializable {
		private String datetime;
		private String ms;
		private String num;

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getMs() {
			return ms;
		}

		public void setMs(String ms) {
			this.ms = ms;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

	}

}
