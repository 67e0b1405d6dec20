/*
 * Serializable holder for one int and two String fields with plain getters and setters, which lets
 * it be put into an Intent or Bundle.
 */
package com.dalvebex.panda.utils;

import java.io.Serializable;

public class ConditionComment implements Serializable {

	private int Cyh;
	private String plnr;
	private String plsj;

	public int getCyh() {
		return Cyh;
	}

	public void setCyh(int cyh) {
		Cyh = cyh;
	}

	public String getPlnr() {
		return plnr;
	}

	public void setPlnr(String plnr) {
		this.plnr = plnr;
	}

	public String getPlsj() {
		return plsj;
	}

	public void setPlsj(String plsj) {
		this.plsj = plsj;
	}

}
