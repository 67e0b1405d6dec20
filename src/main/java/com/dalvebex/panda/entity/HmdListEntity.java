/*
 * Holds state, msg and more strings plus an ArrayList of the nested HmlList rows. more is kept as
 * raw text and nothing here interprets it. getData returns the stored list, which is null until
 * set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class HmdListEntity implements Serializable {
	private String state;
	private String msg;
	private String more;
	private ArrayList<HmlList> data;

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

	public ArrayList<HmlList> getData() {
		return data;
	}

	public void setData(ArrayList<HmlList> data) {
		this.data = data;
	}

	/**
	 * Static nested, so a row can be created and serialized without an outer HmdListEntity. It
	 * must stay Serializable so that the outer list can be serialized. Its five fields userid, nc,
	 * nl, tx and xb are all strings, null until set.
	 */
	public static class HmlList implements Serializable {
		private String userid;
		private String nc;
		private String nl;
		private String tx;
		private String xb;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getNc() {
			return nc;
		}

		public void setNc(String nc) {
			this.nc = nc;
		}

		public String getNl() {
			return nl;
		}

		public void setNl(String nl) {
			this.nl = nl;
		}

		public String getTx() {
			return tx;
		}

		public void setTx(String tx) {
			this.tx = tx;
		}

		public String getXb() {
			return xb;
		}

		public void setXb(String xb) {
			this.xb = xb;
		}

	}

}
