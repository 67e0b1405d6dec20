/*
 * Holds an int id and type_id, a city string, the doubles jd and wd, and a nested
 * ElectronicEyeType, each with a plain accessor. type_id and type are separate fields and nothing
 * here keeps them in agreement. Numbers default to 0 and type to null until set.
 */
package com.dalvebex.panda.electroniceye;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ElectronicEye implements Serializable {
	private int id;
	private int type_id;
	private String city;
	private double jd;
	private double wd;
	private ElectronicEyeType type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getJd() {
		return jd;
	}

	public void setJd(double jd) {
		this.jd = jd;
	}

	public double getWd() {
		return wd;
	}

	public void setWd(double wd) {
		this.wd = wd;
	}

	public ElectronicEyeType getType() {
		return type;
	}

	public void setType(ElectronicEyeType type) {
		this.type = type;
	}

}
