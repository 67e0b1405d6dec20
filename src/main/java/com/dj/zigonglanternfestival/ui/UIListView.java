/*
 * A ListView whose height grows to fit all of its rows, whatever height limit its parent passes
 * in.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UIListView extends ListView {

	
    public UIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIListView(Context context) {
        super(context);
    }
    
    public UIListView(Context context, AttributeSet attrs, int defStyle){    
        super(context, attrs, defStyle);    
    }
	@Override
	   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
	       // AT_MOST with a very large size lets ListView add up every row's height. The shift
	       // keeps the size inside the bits a MeasureSpec keeps for size.
	       super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));   
	   }
}
