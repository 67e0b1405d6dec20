/*
 * Sizes the view to the video's aspect ratio once setVideoSize has given positive dimensions;
 * until then it measures as a plain TextureView. setVideoSize stores the size and requests a new
 * layout, so onMeasure runs again.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 播放视频的 TextureView：setVideoSize 后按视频宽高比测量，宽度铺满，高度按比例（不超过可用高度）。
 */
public class FullScreenTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public FullScreenTextureView(Context context) {
        super(context);
    }

    public FullScreenTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken from the spec whatever its mode; the long cast keeps the product from
        // overflowing int. Example: a 1920 by 1080 video at width 1080 gives height 607.
        int height = (int) ((long) width * videoHeight / videoWidth);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // When the result is too tall, the height is capped and the width shrunk to keep the
            // ratio: a cap of 500 gives width 888.
            if (height > maxHeight) {
                height = maxHeight;
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
