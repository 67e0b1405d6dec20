/*
 * Wraps an AMap MapView that fills the frame. Since no Activity lifecycle is forwarded, the view
 * calls onCreate and onResume itself in the constructor and onDestroy on detach. One
 * MyLocationStyle object holds the location settings and is passed to the map again after every
 * change, and each setter returns early when getMap gave null.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * The map of the web pages' map component: an AMap MapView (started and resumed with the view,
 * destroyed when the view leaves the window) with the settings the page can make: location mode,
 * location button and point, map type and the traffic layer.
 */
public class WeexMapView extends FrameLayout {
    private final MapView mapView;
    private final AMap aMap;
    private final MyLocationStyle locationStyle = new MyLocationStyle();

    public WeexMapView(Context context) {
        this(context, null);
    }

    public WeexMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Null means there is no saved map state to restore.
        mapView.onCreate(null);
        mapView.onResume();
        aMap = mapView.getMap();
        // The starting location mode, used until the page calls setMapModel.
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        if (aMap != null) aMap.setMyLocationStyle(locationStyle);
    }

    public AMap getaMap() {
        return aMap;
    }

    /** Location mode: one of MyLocationStyle.LOCATION_TYPE_* (e.g. 1 locate once, 2 follow). */
    public void setMapModel(int model) {
        if (aMap == null) return;
        locationStyle.myLocationType(model);
        // Passed again so the changed type reaches the map.
        aMap.setMyLocationStyle(locationStyle);
    }

    public void showLocationButton(boolean isShow) {
        if (aMap == null) return;
        UiSettings ui = aMap.getUiSettings();
        if (ui != null) ui.setMyLocationButtonEnabled(isShow);
    }

    /** Shows the blue location point (and starts locating) or hides it. */
    public void showLocationPoint(boolean isShow) {
        if (aMap == null) return;
        locationStyle.showMyLocation(isShow);
        aMap.setMyLocationStyle(locationStyle);
        // The style flag and setMyLocationEnabled both follow isShow, so the point and locating
        // are switched together.
        aMap.setMyLocationEnabled(isShow);
    }

    /** One of AMap.MAP_TYPE_* (1 normal, 2 satellite, 3 night, 4 navigation, 5 bus). */
    public void setMapType(int mapType) {
        if (aMap == null) return;
        aMap.setMapType(mapType);
    }

    /** A positive value switches the live traffic layer on, 0 off. */
    public void setMapTraffic(int type) {
        if (aMap == null) return;
        // Any negative value also switches the layer off.
        aMap.setTrafficEnabled(type > 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ties the end of the map to the view leaving the window rather than to an Activity's
        // onDestroy.
        mapView.onDestroy();
    }
}
