/*
 * Holds state, msg, px and zjf strings and an ArrayList of the nested CZHDEntity rows. Every field
 * is text and null until set, and nothing here parses a number.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class JFListEntity implements Serializable {
	private String state;
	private String msg;
	private String px;
	private String zjf;
	private ArrayList<CZHDEntity> data;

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

	public String getPx() {
		return px;
	}

	public void setPx(String px) {
		this.px = px;
	}

	public String getZjf() {
		return zjf;
	}

	public void setZjf(String zjf) {
		this.zjf = zjf;
	}

	public ArrayList<CZHDEntity> getData() {
		return data;
	}

	public void setData(ArrayList<CZHDEntity> data) {
		this.data = data;
	}

	/**
	 * Static nested row of four strings, jf, jssj, rmb and xmb. Being static, it needs no outer
	 * JFListEntity. It must stay Serializable so that the outer ArrayList can be serialized with
	 * its elements.
	 */
	public static class CZHDEntity implements Serializable {
		private String jf;
		private String jssj;
		private String rmb;
		private String xmb;

		public String getJf() {
			return jf;
		}

		public void setJf(String jf) {
			this.jf = jf;
		}

		public String getJssj() {
			return jssj;
		}

		public void setJssj(String jssj) {
			this.jssj = jssj;
		}

		public String getRmb() {
			return rmb;
		}

		public void setRmb(String rmb) {
			this.rmb = rmb;
		}

		public String getXmb() {
			return xmb;
		}

		public void setXmb(String xmb) {
			this.xmb = xmb;
		}

	}

}
