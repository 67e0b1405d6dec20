/*
 * Serializable holder for a driver's phone number and a checked flag that defaults to false,
 * exposed through plain getters and setters.
 */
package com.jallerel.traffic.info;

import java.io.Serializable;

public class DriverInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String driver_phone;
	private boolean isChecked;
	public String getDriver_phone() {
		return driver_phone;
	}
	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
