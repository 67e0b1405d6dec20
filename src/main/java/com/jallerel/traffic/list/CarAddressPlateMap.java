/*
 * Keeps key and value string pairs in insertion order as a two-way lookup. The constructor seeds
 * one pair. put appends without replacing, so a duplicate key resolves to its first entry, and
 * every lookup scans the list linearly.
 */
package com.jallerel.traffic.list;

import java.util.ArrayList;

public class CarAddressPlateMap {
	private ArrayList<CarAddressPlate> map = new ArrayList<CarAddressPlate>();
	public CarAddressPlateMap(){
		put("02", "川");
	}
	
	public void put(String key,String value){
		CarAddressPlate tmp = new CarAddressPlate(key,value);
		map.add(tmp);
	}
	
	/**
	 * A null key returns a fixed default label rather than null, while a key that is not found
	 * returns null.
	 */
	public String getValue(String key){
		if (null!=key){
			for (CarAddressPlate item : map){
				if (key.equals(item.getKey())){
					return item.getValue();
				}
			}
		}else{
			return "小型汽车";
		}
		return null;
	}
	
	/**
	 * A null value throws NullPointerException on equals, because no null check is made here.
	 */
	public String getKey(String value){
		for (CarAddressPlate item : map){
			if (value.equals(item.getValue())){
				return item.getKey();
			}
		}
		return null;
	}
	
	public ArrayList<String> getValues() {
		ArrayList<String> result = new ArrayList<String>();
		for (CarAddressPlate item : map) {
			result.add(item.getValue());
		}
		return result;
	}

}
