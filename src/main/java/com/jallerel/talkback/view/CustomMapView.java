/*
 * Adds a switch to the map view it extends that swallows every touch while on. With it on,
 * onInterceptTouchEvent claims each gesture so no child sees it, and onTouchEvent consumes it
 * without passing it to the map, so nothing pans or zooms. With it off, both fall through to the
 * base behaviour.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;

/**
 * A map view whose gestures can be switched off: while setIsIntercept(true) is in force the
 * touches stop here and the map does not move (a panel is shown over it).
 */
public class CustomMapView extends MapView {

    /**
     * Starts false, so the map reacts to touches until a caller turns blocking on.
     */
    private boolean isIntercept = false;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIntercept) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
