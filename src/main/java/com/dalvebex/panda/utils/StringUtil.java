/*
 * Converts between "longitude,latitude" strings and LatLng objects, which take latitude first.
 */
package com.dalvebex.panda.utils;

import com.amap.api.maps.model.LatLng;

public class StringUtil {

    /**
     * 格式化为 longitude,latitude
     */
    public static String getFomartedStrLngLat(double latitude, double longitude) {
        // The arguments come in latitude-first order but the output is longitude first, so (30,
        // 104) becomes "104.0,30.0".
        return longitude + "," + latitude;
    }

    /**
     * 转换(lng,lat)为latlng对象类型
     * longitude,latitude
     */
    public static LatLng getLatLngByFormatedStr(String fomartedStrLngLat) {
        // Parentheses are stripped, so "(104,30)" and "104,30" both parse; a string with no comma
        // throws ArrayIndexOutOfBoundsException.
        fomartedStrLngLat = fomartedStrLngLat.replace("(", "").replace(")", "");
        String [] s = fomartedStrLngLat.split("[,]");
        return new LatLng(Double.valueOf(s[1]),Double.valueOf(s[0]));
    }
}
