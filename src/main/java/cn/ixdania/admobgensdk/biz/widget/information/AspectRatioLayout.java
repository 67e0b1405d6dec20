/*
 * Measures itself from the width its parent offers. That width is replaced by fixedWidth when one
 * is set, or else scaled by widthRatio. The height becomes the width times aspectRatio, or stays
 * at the offered height when the ratio is -1. Both sizes are passed to the children as exact
 * specs, then reported to an optional listener.
 */
package cn.ixdania.admobgensdk.biz.widget.information;

import android.content.Context;
import android.widget.RelativeLayout;

public class AspectRatioLayout extends RelativeLayout {
    private final float aspectRatio;
    private final float widthRatio;
    private final int fixedWidth;
    private OnWHChangedListener whListener;

    public AspectRatioLayout(Context context) {
        this(context, 9f / 16f);
    }

    public AspectRatioLayout(Context context, float ratio) {
        this(context, ratio, 0, 0f);

    }

    public AspectRatioLayout(Context context, float ratio, int fixedWidthmax, float widthRatio) {
        super(context);
        this.aspectRatio = ratio;
        this.fixedWidth = fixedWidthmax;
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize returns the offered size for exact and at-most specs and 0 for
        // unspecified ones.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        if (fixedWidth != 0) {
            width = fixedWidth;
        } else if (widthRatio != 0) {
            // For example, 1080 px offered with widthRatio 0.5 gives 540, and a 0.6667 ratio then
            // gives a height of 360.
            width = (int) (widthRatio * width);
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measureSpec;
        // -1 表示高度沿用测量值，否则按宽度乘比例得到高度
        if (-1f != aspectRatio) {
            int height = (int) (width * aspectRatio);
            measureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            measureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
        // Called on every measure pass, not only when the size changes.
        if (whListener != null) {
            whListener.onWHChanged(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setOnWHChangedListener(OnWHChangedListener whListener) {
        this.whListener = whListener;
    }

    public interface OnWHChangedListener {
        void onWHChanged(int w, int h);
    }


}
