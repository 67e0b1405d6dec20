/*
 * Holds an int id and double latitude and longitude with plain accessors. All three default to 0,
 * so an unset location reads as 0,0 rather than null. No range is checked.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class LocationBean implements Serializable {
	private int id;
	private double latitude;
	private double longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
