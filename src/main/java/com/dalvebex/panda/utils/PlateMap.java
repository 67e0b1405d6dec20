/*
 * Maps two-digit codes to display labels using a list of Plate pairs filled in the constructor.
 * Lookups scan the list linearly in both directions, and the labels come back in insertion order.
 */
package com.dalvebex.panda.utils;

import com.jallerel.traffic.list.Plate;

import java.util.ArrayList;

public class PlateMap {
	private ArrayList<Plate> map;
	
	public PlateMap() {
		super();
		map = new ArrayList<Plate>();
		
		put("02", "小型汽车");
		put("01", "大型汽车");
		put("24", "警用摩托");
		put("03", "使馆汽车");
		put("04", "领馆汽车");
		put("05", "境外汽车");
		put("06", "外籍汽车");
		put("07", "普通摩托车");
		put("08", "轻便摩托车");
		put("09", "使馆摩托车");
		put("10", "领馆摩托车");
		put("11", "境外摩托车");
		put("12", "外籍摩托车");
		put("13", "低速车");
		put("14", "拖拉机");
		put("15", "挂车");
		put("16", "教练汽车");
		put("17", "教练摩托车");
		put("20", "临时入境汽车");
		put("21", "临时入境摩托车");
		put("22", "临时行驶车");
		put("23", "警用汽车");

	}
	
	public void put(String key, String value){
		map.add(new Plate(key, value));
	}
	
	/**
	 * A null key yields the label that is also stored under "02", and an unknown key yields null;
	 * if keys repeat, the first entry wins.
	 */
	public String getValue(String key){
		if(key!=null){
			for(Plate city : map){
				if(key.equals(city.getKey())){
					return city.getValue();
				}
			}
			return null;
		}else{
			return "小型汽车";
		}
		
	}
	
	/**
	 * value must not be null; a label with no match gives null.
	 */
	public String getKey(String value){
		for(Plate city : map){
			if(value.equals(city.getValue())){
				return city.getKey();
			}
		}
		return null;
	}
	
	public ArrayList<String> getValues(){
		ArrayList<String> values = new ArrayList<String>();
		for(Plate city : map){
			values.add(city.getValue());
		}
		return values;
	}
	
	

}
