/*
 * A RelativeLayout whose background is picked once, in the constructor, from the static
 * Util.appName, so every instance in one build looks the same.
 */
package com.jallerel.traffic.punish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;

public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context) {
		this(context,null);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		Log.d("", "--->>>Util.appName:"+Util.appName);
		// Any other appName keeps the background from XML or the default. Util.appName must be
		// non-null here, or equals throws.
		if(Util.appName.equals("Panda")){
			setBackgroundResource(R.color.orange);
		}else if(Util.appName.equals("TrafficCommon")){
			setBackgroundResource(R.drawable.rootblock_add_toolbar_bg);
		}		
	}

}
