/*
 * Holds one menu item's values as strings, each with a getter and setter, and implements
 * Serializable so whole instances can go through Java serialization.
 */
package com.example.mynineoldanimationdemo.bean;

import java.io.Serializable;

public class AnimatorData implements Serializable
{	
    private String ht_id;
    private String mc;
    private String tb;
    private String zxrs;
    private String gzrs;
	private String tzdz;
    private String sm;

    private String dzs;
    private String pls;

	/**
	 * Marker tag: "1", "2" and "3" each pick a badge drawable in FallAnimatorImpl, while empty,
	 * "0" or any other value leaves the marker unset.
	 */
	private String bq;
	/**
	 * Layout type, parsed with Integer.parseInt, so a non-empty value that is not a decimal
	 * integer throws NumberFormatException; 0 and 9 pick the extension panel, 1 and 2 the channel
	 * panel.
	 */
	private String lx;


	public String getBq() {
		return bq;
	}

	public void setBq(String bq) {
		this.bq = bq;
	}

	public String getHt_id() {
		return ht_id;
	}

	public void setHt_id(String ht_id) {
		this.ht_id = ht_id;
	}

	public String getPls() {
		return pls;
	}

	public void setPls(String pls) {
		this.pls = pls;
	}

	public String getDzs() {
		return dzs;
	}

	public void setDzs(String dzs) {
		this.dzs = dzs;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getTb() {
		return tb;
	}

	public void setTb(String tb) {
		this.tb = tb;
	}

	public String getTzdz() {
		return tzdz;
	}

	public void setTzdz(String tzdz) {
		this.tzdz = tzdz;
	}

	public String getZxrs() {
		return zxrs;
	}

	public void setZxrs(String zxrs) {
		this.zxrs = zxrs;
	}

	public String getGzrs() {
		return gzrs;
	}
	
	public void setGzrs(String gzrs) {
		this.gzrs = gzrs;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

}
