/*
 * Holds a key and value pair of strings that are set once in the constructor; with no setters,
 * they are only read afterwards.
 */
package com.jallerel.traffic.list;

/**
 * One key and value pair of the PlateMap list.
 */
public class Plate {
	private String key;
	private String value;

	public Plate(String key, String value) {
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
