/*
 * Holds one car to bind as a plain serializable bean with two string fields, a number and a plate
 * type, read and written through getters and setters.
 */
package com.jallerel.traffic.info;

import java.io.Serializable;

/**
 * A car to bind: the number (without the province character) and the plate type.
 */
public class BindCarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String car_num;
	private String car_type;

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
}
