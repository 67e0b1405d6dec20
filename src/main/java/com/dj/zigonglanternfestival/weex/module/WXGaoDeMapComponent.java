/*
 * Embeds an AMap map in a Weex page as a component whose host view is a WeexMapView. Declared
 * props are passed to that view, and JS methods draw onto the AMap that its getaMap() returns: a
 * marker with an info window, a circle, a polyline and a heat-map tile layer. onCreate installs
 * the info-window adapter and the info-window click handler before the component finishes
 * creating, so every marker added later already uses them. The marker field and the click
 * listeners are replaced by each addMarker call, and that work runs after a delay.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import java.math.BigDecimal;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.view.WeexMapView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;

import org.json.alipay.JSONException;

public class WXGaoDeMapComponent extends WXComponent<WeexMapView> {

    /**
     * Most recently added marker. It is null until the first delayed addMarker task has run, and
     * the map-click listener that reads it is installed in that same task, after it is assigned.
     */
    private Marker marker;
    /**
     * Host view created in initComponentHostView; every prop setter and JS method reaches the map
     * through its getaMap().
     */
    WeexMapView mapView;
    boolean clicked = false;
    /**
     * Kept so the delayed and listener code can get a Context for decoding resources, inflating
     * layouts and showing toasts.
     */
    WXSDKInstance wxInstance;

    public WXGaoDeMapComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);

        wxInstance = instance;
    }

    public WXGaoDeMapComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int priority) {
        super(instance, dom, parent, priority);
        wxInstance = instance;
    }

    @Override
    protected WeexMapView initComponentHostView(Context context) {
        L.i("---> yb WXGaoDeMapComponent initComponentHostView");
        // Stored as well as returned, so later prop and method calls act on the view Weex actually
        // hosts.
        mapView = new WeexMapView(context);
        return mapView;
    }

    @Override
    protected void onCreate() {
        L.i("---> yb WXGaoDeMapComponent onCreate");
        // Keeps the host view made in initComponentHostView, so later calls act on the view that
        // was returned as host; a view is made here only if there is none yet.
        if (mapView == null) {
            mapView = new WeexMapView(getContext());
        }
        // Runs before super.onCreate(), so the adapter and the info-window click listener are in
        // place before any marker is added.
        setInfoWindowAdapter();
        super.onCreate();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @WXComponentProp(name = "model")
    public void setMapModel(int model) {
        L.i("---> yb setInfoWindowAdapter model model "+model);
        mapView.setMapModel(model);
    }

    @WXComponentProp(name = "showLocationButton")
    public void showLocationButton(boolean isShow) {
        L.i("---> yb setInfoWindowAdapter showLocationButton isShow "+isShow);
        mapView.showLocationButton(isShow);
    }

    @WXComponentProp(name = "showLocationPoint")
    public void showLocationPoint(boolean isShow) {
        L.i("---> yb setInfoWindowAdapter showLocationPoint isShow "+isShow);
        mapView.showLocationPoint(isShow);
    }

    @WXComponentProp(name = "mapType")
    public void setMapType(int mapType) {
        L.i("---> yb setInfoWindowAdapter setMapType setMapType "+mapType);
        mapView.setMapType(mapType);
    }

    @WXComponentProp(name = "setMapTraffic")
    public void setMapTraffic(int type) {
        L.i("---> yb setInfoWindowAdapter setMapTraffic type "+type);
        mapView.setMapTraffic(17);
    }

    /**
     * 添加Marker
     * @param title 标题
     * @param content 内容
     * @param draggable 是否可拖动
     * @param setFlat 覆盖物是否平贴地图
     * @param isAnimation 是否播放旋转动画
     * @param duration     旋转动画的持续时长
     */
    @JSMethod(uiThread = true)
    public void addMarker(final float lnt, final float lat, final String title, final String content,final boolean draggable,final boolean setFlat,final boolean isAnimation,final long duration, JSCallback callback, JSCallback callback1) {

        L.i("---> yb setInfoWindowAdapter addMarker 00 lnt:"+lnt+",lat:"+lat);

        // The marker is added 500 ms after the call, on the looper of the calling thread, which is
        // the UI thread because of uiThread = true. Code that reads the marker field straight
        // after addMarker still sees the previous marker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // LatLng takes the latitude first, then the longitude (lnt).
                LatLng latLng = new LatLng(lat, lnt);

                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.title(title).snippet(content);
                markerOption.draggable(draggable);
                // The icon is always the icon_location drawable, decoded again on each call.
                markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(wxInstance.getContext().getResources(),
                                R.drawable.icon_location)));
                markerOption.setFlat(setFlat);

                // Overwrites the field, so only the newest marker stays reachable from this
                // component.
                marker = mapView.getaMap().addMarker(markerOption);

                L.i("---> yb setInfoWindowAdapter addMarker 11 "+" markerOption:"+markerOption+",title:"+markerOption.getTitle()+",snippet:"+markerOption.getSnippet());
                L.i("---> yb setInfoWindowAdapter addMarker 22 "+" marker:"+marker+",amap:"+mapView.getaMap());

                if(isAnimation){
                    // One full turn from the current angle a to a+360 (for example 0 to 360) over
                    // duration milliseconds, at constant speed because of the linear interpolator;
                    // the last three arguments set the pivot to 0,0,0.
                    Animation markerAnimation = new RotateAnimation(marker.getRotateAngle(),marker.getRotateAngle()+360,0,0,0);
                    markerAnimation.setDuration(duration);
                    markerAnimation.setInterpolator(new LinearInterpolator());
                    marker.setAnimation(markerAnimation);
                    marker.startAnimation();
                }

                // Each addMarker call replaces the single map-click listener. It reads the marker
                // field, so a tap on the map hides the info window of the newest marker only.
                mapView.getaMap().setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        L.i("---> yb setInfoWindowAdapter addMarker 22 "+" onMapClick:");
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                        }
                    }
                });

                // The parameter hides the field, so the tapped marker opens its own info window.
                // Returning true marks the tap as handled, so AMap's default marker-tap behaviour
                // is skipped.
                mapView.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        return true;
                    }
                });

                // Drag events are received but do nothing, so when draggable is true the marker
                // moves with no further reaction.
                mapView.getaMap().setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {

                    }
                });

            }
        },500);
    }

    /**
     * 添加覆盖物--圆
     */
    @JSMethod(uiThread = true)
    public void addCircle(final float lat, final float lng, final int radius,final int strokeWidth) {

        // Unlike addMarker, latitude comes first here; the radius is in metres, and the fill and
        // stroke colours are fixed.
        LatLng centerLaLng = new LatLng(lat, lng);

        mapView.getaMap().addCircle(new CircleOptions()
                .center(centerLaLng)
                .radius(radius)
                .fillColor(Color.BLUE)
                .strokeColor(Color.RED)
                .strokeWidth(strokeWidth));
    }

    /**
     * 添加覆盖物--折线
     */
    @JSMethod(uiThread = true)
    public void addLine(ArrayList pointsArray) throws JSONException {

        ArrayList<LatLng> mLatLngList = new ArrayList<>();

        for(int i = 0 ; i < pointsArray.size();i ++){
            // Each element must be a fastjson JSONObject whose latitude and longitude are decimal
            // numbers such as 29.35, because fastjson gives whole numbers another type and the
            // BigDecimal cast would throw.
            JSONObject json = (JSONObject) pointsArray.get(i);
            BigDecimal lat = (BigDecimal)json.get("latitude");
            BigDecimal lng = (BigDecimal)json.get("longitude");

            // Below API 24 every point becomes 0,0, because the BigDecimal values are only read
            // from Android N on.
            mLatLngList.add(new LatLng(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?lat.floatValue():0.0f,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?lng.floatValue():0.0f));
        }

        // An empty input list still adds a polyline, just one with no points, drawn 10 px wide in
        // blue.
        mapView.getaMap().addPolyline(new PolylineOptions().addAll(mLatLngList).width(10).color(Color.BLUE));
    }

    /**
     * 添加覆盖物--tile
     */
    @JSMethod(uiThread = true)
    public void addTileOverlay(ArrayList pointsArray) {

        ArrayList<LatLng> mLatLngList = new ArrayList<>();

        for(int i = 0 ; i < pointsArray.size();i ++){
            // Points are read exactly as in addLine, including the 0,0 result below API 24.
            JSONObject json = (JSONObject) pointsArray.get(i);
            BigDecimal lat = (BigDecimal)json.get("latitude");
            BigDecimal lng = (BigDecimal)json.get("longitude");

            mLatLngList.add(new LatLng(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?lat.floatValue():0.0f,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?lng.floatValue():0.0f));
        }

        // Builds a heat map from the points using the builder's default radius, gradient and
        // weights; each call adds another tile overlay on top of earlier ones.
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();

// 设置热力图绘制的数据
        builder.data(mLatLngList);
        HeatmapTileProvider mProvider = builder.build();

        TileOverlayOptions mOverlayOptions = new TileOverlayOptions();
// 设置瓦片图层的提供者
        mOverlayOptions.tileProvider(mProvider);
// 向地图上添加瓦片图层
        mapView.getaMap().addTileOverlay(mOverlayOptions);
    }

    /**
     * 点击覆盖物
     */
    @JSMethod(uiThread = true)
    public void setInfoWindowAdapter( ) {

        L.i("---> yb WXGaoDeMapComponent setInfoWindowAdapter");

        L.i("---> yb setInfoWindowAdapter 00 ");

        // Only one adapter applies to the whole map, so it governs the info windows of every
        // marker.
        mapView.getaMap().setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // Cached across calls, so all markers share one inflated view.
            View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                L.i("---> yb setInfoWindowAdapter 11 ");
                // Returning null lets AMap keep its default window frame and fill it with the view
                // from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                L.i("---> yb setInfoWindowAdapter 22 ");
                // The layout is inflated only on the first request and is not filled with the
                // marker's title or snippet here.
                if(infoWindow == null) {
                    L.i("---> yb setInfoWindowAdapter 33 ");
                    infoWindow = LayoutInflater.from(wxInstance.getContext()).inflate(
                            R.layout.custom_info_window, null);
                }
                L.i("---> yb setInfoWindowAdapter 44 ");
                return infoWindow;
            }
        });

        L.i("---> yb setInfoWindowAdapter 55 ");
        mapView.getaMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                L.i("---> yb setInfoWindowAdapter 66 ");

                // The toast shows the snippet, which for markers made by addMarker is the content
                // argument.
                String title = marker.getSnippet().toString();

                L.i("---> yb setInfoWindowAdapter 77 ");

                Toast.makeText(wxInstance.getContext(), title, Toast.LENGTH_LONG).show();
            }
        });

    }
}
