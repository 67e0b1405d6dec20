/*
 * Holds one bound car with public number and type fields; isCheck is a selection flag that starts
 * false and is only read and set through its accessors.
 */
package com.jallerel.traffic.info;

import java.io.Serializable;

/**
 * A bound car as the server lists it under "car_info"; isCheck marks it for deletion.
 */
public class MyCarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String car_num;
	public String car_typezh;
	public String car_type;
	private boolean isCheck = false;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
