/*
 * setVideoSize stores the camera's landscape preview size and requests a new layout. onMeasure
 * then keeps the width the parent offers and derives the height from the swapped ratio. While
 * either side is still 0 it falls back to the default measurement.
 */
package com.beltetra.recordlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface. Once the preview size is known (setVideoSize) it keeps that aspect
 * ratio, filling the width it gets.
 */
public class SizeSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public SizeSurfaceView(Context context) {
        super(context);
    }

    public SizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** width and height as the camera delivers them (landscape); the view is shown in portrait. */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Example: a width of 1080 with a 1280x720 preview gives 1080 * 1280 / 720 = 1920. A zero
        // side skips this step, so there is no division by zero.
        if (videoWidth > 0 && videoHeight > 0) {
            // portrait: the camera's width runs along the screen's height
            height = width * videoWidth / videoHeight;
        }
        setMeasuredDimension(width, height);
    }
}
