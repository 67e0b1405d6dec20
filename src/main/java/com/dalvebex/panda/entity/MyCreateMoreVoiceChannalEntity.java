/*
 * Holds state, msg and more strings and an ArrayList of MyMoreVoiceChannel under the field cj.
 * MyGZVoiceChannalEntity carries the same element type under gz, so the two answers differ only in
 * that field name.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class MyCreateMoreVoiceChannalEntity implements Serializable {
	private String state;
	private String msg;
	private String more;
	private ArrayList<MyMoreVoiceChannel> cj;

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

	public ArrayList<MyMoreVoiceChannel> getCj() {
		return cj;
	}

	public void setCj(ArrayList<MyMoreVoiceChannel> cj) {
		this.cj = cj;
	}

}
