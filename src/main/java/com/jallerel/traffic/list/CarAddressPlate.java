package com.jallerel.traffic.list;

/**
 * One key and value pair of the CarAddressPlateMap list.
 */
public class CarAddressPlate {
	private String key;
	private String value;

	public CarAddressPlate(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
