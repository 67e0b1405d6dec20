/*
 * Measures straight-line distance with AMap's calculateLineDistance, cut to whole metres. It works
 * either between two LatLng points, or from the location stored in preferences to a point given as
 * strings. Strings that are empty or not numeric count as unknown. The text form turns metres into
 * plain metres or one-decimal kilometres, and gives "" when the distance is unknown.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * Distances between map points, and from the user's last known location (the "latitude" and
 * "longitude" the location code saves), with the text shown in the lists ("850m", "1.2km").
 */
public class LatLngTwoPointDistanceUtil {

    /** Metres between two points. */
    public static int getDistance(LatLng start, LatLng end) {
        // A null point gives 0, the same result as two identical points.
        if (start == null || end == null) return 0;
        return (int) AMapUtils.calculateLineDistance(start, end);
    }

    /** Metres from the user's last location to the point; -1 when either is unknown. */
    public static int getDistance(String latitude, String longitude) {
        LatLng me = currentLocation();
        Double lat = parse(latitude), lng = parse(longitude);
        if (me == null || lat == null || lng == null) return -1;
        return (int) AMapUtils.calculateLineDistance(me, new LatLng(lat, lng));
    }

    /** The text of the distance from the user's last location to the point ("" when unknown). */
    public static String getDistanceCurrentLocation(String latitude, String longitude) {
        // The int widens to float, and an unknown distance (-1) becomes "" here.
        float d = getDistance(latitude, longitude);
        return d < 0 ? "" : getDistanceCurrentLocation(d);
    }

    /** "850m" below one kilometre, else kilometres with one decimal ("1.2km"). */
    public static String getDistanceCurrentLocation(float metres) {
        if (metres < 0) return "";
        if (metres < 1000) return ((int) metres) + "m";
        // Locale.CHINA keeps "." as the decimal mark whatever the phone's language. For example,
        // 999 gives "999m", 1000 gives "1.0km", and 1250 gives "1.3km" (1.25 rounded half up).
        return String.format(java.util.Locale.CHINA, "%.1fkm", metres / 1000f);
    }

    private static LatLng currentLocation() {
        Double lat = parse(SharedPreferencesUtil.getString("latitude", ""));
        Double lng = parse(SharedPreferencesUtil.getString("longitude", ""));
        // A stored 0,0 means no saved location, so a real position exactly there reads as unknown.
        if (lat == null || lng == null || (lat == 0 && lng == 0)) return null;
        return new LatLng(lat, lng);
    }

    private static Double parse(String s) {
        if (TextUtils.isEmpty(s)) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
