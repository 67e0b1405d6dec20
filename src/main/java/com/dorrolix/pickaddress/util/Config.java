/*
 * Process-wide mutable strings holding a saved year, month and day.
 */
package com.dorrolix.pickaddress.util;

public class Config {

	public static String SAVE_YAR = "";
	public static String SAVE_MONTH = "";
	public static String SAVE_DAY = "";

}
