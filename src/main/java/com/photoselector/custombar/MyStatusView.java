/*
 * A blank view that measures as tall as the platform status bar on Lollipop and later, and as zero
 * size on older releases.
 */
package com.photoselector.custombar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class MyStatusView extends View{
    
    private int mBarSize;

    public MyStatusView(Context context){
        this(context, null, 0);
    }

    public MyStatusView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MyStatusView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        // The height is read by name from the platform's own dimen resources. If no such resource
        // exists, the identifier is 0 and getDimensionPixelSize throws.
        int resourceID = res.getIdentifier("status_bar_height", "dimen", "android");
        mBarSize = res.getDimensionPixelSize(resourceID);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    // The width follows the parent's spec and the height ignores it; below Lollipop the view
	    // takes no space.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        int w = MeasureSpec.getSize(widthMeasureSpec);
	        setMeasuredDimension(w,mBarSize);
	    } else{
	        setMeasuredDimension(0,0);
	    }
    }
    
    /**
     * Returns the looked-up height even on releases where the view measures as zero.
     */
    public int getBarSize(){
        return mBarSize;
    }

}
