/*
 * Builds Baidu panorama image URLs for the location of an IllegalHotListEntity. getImage returns
 * one view, and getImages returns four views that differ only in heading (0, 90, 180, 270). Both
 * take their coordinates from getLongitude and getLatitude, which shift the entity's stored values
 * by fixed offsets.
 */
package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.info.IllegalHotListEntity;

import java.util.ArrayList;

public class BaiduMapUtils {
	public static final String KEY = "YOUR_BAIDU_MAP_AK";

	public static String getImage(IllegalHotListEntity info) {
        return "http://api.map.baidu.com/panorama/v2?ak=" + KEY +
                "&width=" + 512 +
                "&height=" + 256 +
                "&location=" + getLongitude(info) + "," + getLatitude(info) +
                "&fov=180" +
                "&qq-pf-to=pcqq.c2c&heading=0";
	}

	/**
	 * Each URL asks for a 512x256 image with a 180-degree field of view; the four headings step by
	 * 90, so together they circle the location.
	 */
	public static ArrayList<String> getImages(IllegalHotListEntity info) {
	    ArrayList<String> stringList = new ArrayList<>();

        stringList.add("http://api.map.baidu.com/panorama/v2?ak=" + KEY +
                "&width=" + 512 +
                "&height=" + 256 +
                "&location=" + getLongitude(info) + "," + getLatitude(info) +
                "&fov=180" +
                "&qq-pf-to=pcqq.c2c&heading=0");

        stringList.add("http://api.map.baidu.com/panorama/v2?ak=" + KEY +
                "&width=" + 512 +
                "&height=" + 256 +
                "&location=" + getLongitude(info) + "," + getLatitude(info) +
                "&fov=180" +
                "&qq-pf-to=pcqq.c2c&heading=90");

        stringList.add("http://api.map.baidu.com/panorama/v2?ak=" + KEY +
                "&width=" + 512 +
                "&height=" + 256 +
                "&location=" + getLongitude(info) + "," + getLatitude(info) +
                "&fov=180" +
                "&qq-pf-to=pcqq.c2c&heading=180");

        stringList.add("http://api.map.baidu.com/panorama/v2?ak=" + KEY +
                "&width=" + 512 +
                "&height=" + 256 +
                "&location=" + getLongitude(info) + "," + getLatitude(info) +
                "&fov=180" +
                "&qq-pf-to=pcqq.c2c&heading=270");

        return stringList;
	}

	public static String getLongitude(IllegalHotListEntity info) {
	    try{
            // The string is parsed as a float and then widened to double for the addition. For
            // example, "104.7" gives about 104.7065, and float rounding digits show up in the
            // text.
            double temp = Float.parseFloat(info.getLongitude()) + 0.0065;
            return temp + "";
        }catch (Exception e){
            e.printStackTrace();
        }
		// A null value or unparsable text ends here, so the location part of the URL loses that
		// coordinate.
		return "";
	}

    public static String getLatitude(IllegalHotListEntity info) {
        try{
            double temp = Float.parseFloat(info.getLatitude()) + 0.006;
            return temp + "";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
