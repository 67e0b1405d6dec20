/*
 * Adds no fields or behaviour; it only gives a Plate its own type.
 */
package com.jallerel.traffic.list;

/**
 * One key and value pair of the CarAddressPlateMap list: a Plate.
 */
public class CarAddressPlate extends Plate {

	public CarAddressPlate(String key, String value) {
		super(key, value);
	}
}
