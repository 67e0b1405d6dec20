package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class SingerIllegal implements Serializable {
	private String state;
	private String msg;
	private String islock;
	private SingerIllegalData data;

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

	public String getIslock() {
		return islock;
	}

	public void setIslock(String islock) {
		this.islock = islock;
	}

	public SingerIllegalData getData() {
		return data;
	}

	public void setData(SingerIllegalData data) {
		this.data = data;
	}

	public static class SingerIllegalData implements Serializable {
		private String state;
		private String is_my;
		private String skip_captcha;
		private String collect_id;
		private ArrayList<Outcome> illegal;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getIs_my() {
			return is_my;
		}

		public void setIs_my(String is_my) {
			this.is_my = is_my;
		}

		public String getSkip_captcha() {
			return skip_captcha;
		}

		public void setSkip_captcha(String skip_captcha) {
			this.skip_captcha = skip_captcha;
		}

		public String getCollect_id() {
			return collect_id;
		}

		public void setCollect_id(String collect_id) {
			this.collect_id = collect_id;
		}

		public ArrayList<Outcome> getIllegal() {
			return illegal;
		}

		public void setIllegal(ArrayList<Outcome> illegal) {
			this.illegal = illegal;
		}

	}

}
