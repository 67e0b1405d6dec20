/*
 * Converts between a LatLng and a longitude-first "lon,lat" string.
 */
package com.dj.zigonglanternfestival.utils;

import com.amap.api.maps.model.LatLng;

public class StringUtil {
    public static String getFomartedStrLngLat(double lat,double lon){
         return  lon+","+lat;
    }

    /**
     * Strips parentheses and splits at commas, taking the first part as longitude: "(104.7,29.3)"
     * gives LatLng(29.3, 104.7). Fewer than two parts or non-numeric parts throw.
     */
    public static LatLng getLatLngByFormatedStr(String strLatLng){
        String strLatLng2 = strLatLng.replace("(","").replace(")","");
        String[] arrayLatLng = strLatLng2.split("[,]");
        return new LatLng(Double.valueOf(arrayLatLng[1]),Double.valueOf(arrayLatLng[0]));
    }
}
