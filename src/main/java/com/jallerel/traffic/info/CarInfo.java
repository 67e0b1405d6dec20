/*
 * Serializable holder for one car: its number, two type fields, a phone, and two flags for checked
 * and bound status. The class has only getters and setters and does no validation. The fixed
 * serialVersionUID keeps previously serialized instances readable as long as the field set stays
 * compatible.
 */
package com.jallerel.traffic.info;

import java.io.Serializable;

public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String car_num;
	private String car_typezh;
	private String car_type;
	private String car_phone;
	/**
	 * Both flags start false, so a newly created instance is unchecked and unbound until set.
	 */
	private boolean isCheck = false;
	private boolean isBind = false;
	public String getCar_num() {
		return car_num;
	}
	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}
	public String getCar_typezh() {
		return car_typezh;
	}
	public void setCar_typezh(String car_typezh) {
		this.car_typezh = car_typezh;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public boolean isBind() {
		return isBind;
	}
	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}
	public String getCar_phone() {
		return car_phone;
	}
	public void setCar_phone(String car_phone) {
		this.car_phone = car_phone;
	}
}
