/*
 * Keeps an ordered list of two-digit code and label pairs, filled once by the constructor, and
 * looks up either side from the other by a linear scan, returning null when nothing matches.
 */
package com.jallerel.traffic.list;

import java.util.ArrayList;

public class PlateMap {
    private ArrayList<Plate> map=new ArrayList<Plate>();
	/**
	 * Insertion order fixes the order getValues returns, so "02" comes first.
	 */
	public PlateMap(){
		put("02","小型汽车");
		put("01","大型汽车");
		put("24","警用摩托");
		put("03","使馆汽车");
		put("04","领馆汽车");
		put("05","境外汽车");
		put("06","外籍汽车");
		put("07","普通摩托车");
		put("08","轻便摩托车");
		put("09","使馆摩托车");
		put("10","领馆摩托车");
		put("11","境外摩托车");
		put("12","外籍摩托车");
		put("13","低速车");
		put("14","拖拉机");
		put("15","挂车");
		put("16","教练汽车");
		put("17","教练摩托车");
		put("20","临时入境汽车");
		put("21","临时入境摩托车");
		put("22","临时行驶车");
		put("23","警用汽车");
	}
	public void put(String key, String value) {
		map.add(new Plate(key,value));
	}
	public String getValue(String key){
		if(key!=null) {
			// If a key was added twice, the first pair added wins.
			for (Plate p:map){
				if(key.equals(p.getKey())){
					return p.getValue();
				}
			}
		}
		// a missing key defaults to the small car plate type
		else return "小型汽车";
		return null;
	}
	public String getKey(String value) {
		// A null value throws NullPointerException here.
		for (Plate p:map){
			if(value.equals(p.getValue())){
				return p.getKey();
			}
		}
		return null;
	}

	public ArrayList<String> getValues() {
		ArrayList<String> list=new ArrayList<>();
		for (Plate p:map) {
			list.add(p.getValue());
		}
		return list;
	}
}
