/*
 * Serializable name and value pair with public fields and no accessors.
 */
package com.jallerel.traffic.info;

import java.io.Serializable;

public class DrivingInfo implements Serializable{
	public String name;
	public String value;
}
