/*
 * Sets a like button's background to the plain or the liked bookmark drawable, depending on an
 * is_like flag.
 */
package com.dj.zigonglanternfestival.helper;

import android.util.Log;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class NewsHelper {
	private static final String TAG = NewsHelper.class.getSimpleName();
	
	/**
	 * 设置点赞视图状态
	 * @param is_like
	 * @param like
	 */
	public static void setLikeViewData(String is_like,TextView like){
		Log.i(TAG, "--->>>is_like:"+is_like);
		// Only "0" counts as not liked; any other value, even an empty string, shows the liked
		// drawable, and a null throws NullPointerException.
		if(is_like.equals("0")){//未点赞
			like.setBackgroundResource(R.drawable.menu_bookmark);
		}else{
			like.setBackgroundResource(R.drawable.menu_bookmark_ok);
		}
	}
	
}
