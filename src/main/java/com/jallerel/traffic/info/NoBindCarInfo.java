/*
 * Holds one unbound car as a serializable bean with a number, a type and a selection flag that
 * starts false.
 */
package com.jallerel.traffic.info;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A car registered to the driver but not yet bound; only number and type go into the JSON sent.
 */
public class NoBindCarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String car_num;
	private String car_type;
	private boolean isCheck = false;

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	/**
	 * Both flag accessors are marked so fastjson neither writes nor reads the flag, leaving only
	 * car_num and car_type in the JSON.
	 */
	@JSONField(serialize = false, deserialize = false)
	public boolean isCheck() {
		return isCheck;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
