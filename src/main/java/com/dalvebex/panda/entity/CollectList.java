/*
 * Three strings, collect_id, hphm and hpzl, with plain accessors. collect_id is kept as text
 * rather than a number, and every field is null until set, with no checks on what is stored.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class CollectList implements Serializable {
	private String collect_id;
	private String hphm;
	private String hpzl;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

}
