/*
 * Extends ImageView so the view carries a ShowPicInfo, letting code that holds the view read back
 * the info it was given. The constructors only pass through to ImageView.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.info.ShowPicInfo;

public class MyCustomImagView extends ImageView {
    /**
     * Stays null until setShowPicInfo is called; nothing in this class reads it.
     */
    private ShowPicInfo showPicInfo;

    public MyCustomImagView(Context context) {
        super(context);
    }

    public MyCustomImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCustomImagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ShowPicInfo getShowPicInfo() {
        return showPicInfo;
    }

    public void setShowPicInfo(ShowPicInfo showPicInfo) {
        this.showPicInfo = showPicInfo;
    }
}
