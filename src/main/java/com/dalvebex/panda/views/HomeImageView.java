/*
 * Measures to the full spec width and a height from the drawable's aspect ratio, capped by the
 * height spec when that spec has a limit. A missing drawable, or one without an intrinsic size,
 * falls back to ImageView measuring.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 启动页广告图片：铺满宽度，高度按图片比例计算（不超过父布局给出的高度），
 * 没有图片时按普通 ImageView 测量。
 */
public class HomeImageView extends ImageView {

    public HomeImageView(Context context) {
        super(context);
    }

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rounded up. Example: a 720 by 1280 drawable at width 1080 gives 1920.
        int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is capped, the width is not recomputed and stays at the full spec size.
        if (heightMode != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }
}
