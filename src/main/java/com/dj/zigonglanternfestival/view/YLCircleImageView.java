/*
 * Clips drawing to a rounded rectangle built again on every onDraw from the view's current size,
 * with corner radii picked by styleType; setStyleType redraws at once.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture with rounded corners (news and topic list pictures, ad banners); the corner radius is
 * 5dp. The style type says which corners are round: 0 all (default), 1 the top ones,
 * 2 the bottom ones, 3 the left ones, 4 the right ones.
 */
public class YLCircleImageView extends ImageView {
    public static final int STYLE_ALL = 0;
    public static final int STYLE_TOP = 1;
    public static final int STYLE_BOTTOM = 2;
    public static final int STYLE_LEFT = 3;
    public static final int STYLE_RIGHT = 4;
    private float radius;
    private int styleType = STYLE_ALL;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public YLCircleImageView(Context context) {
        this(context, null);
    }

    public YLCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5 dp in px; for example, 10 px at density 2.
        radius = 5 * context.getResources().getDisplayMetrics().density;
        // Set after the super constructor, so it overrides a scaleType given in XML.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
        invalidate();
    }

    /**
     * Path.addRoundRect takes x/y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, so STYLE_LEFT rounds the first and fourth pairs. Any unknown type rounds all
     * four corners.
     */
    private float[] radii() {
        float r = radius;
        switch (styleType) {
            case STYLE_TOP:
                return new float[]{r, r, r, r, 0, 0, 0, 0};
            case STYLE_BOTTOM:
                return new float[]{0, 0, 0, 0, r, r, r, r};
            case STYLE_LEFT:
                return new float[]{r, r, 0, 0, 0, 0, r, r};
            case STYLE_RIGHT:
                return new float[]{0, 0, r, r, r, r, 0, 0};
            default:
                return new float[]{r, r, r, r, r, r, r, r};
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, radii(), Path.Direction.CW);
            // save and restore limit the clip to this view's own drawing, and the clip is set
            // before super.onDraw so the picture itself is cut.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
