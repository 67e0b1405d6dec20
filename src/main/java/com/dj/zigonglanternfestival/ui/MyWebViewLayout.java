/*
 * A WebView that always measures itself to the screen width and to the screen height minus 50 dp,
 * ignoring the measure specs from its parent. The screen size is read once in the constructor.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.dj.zigonglanternfestival.utils.AndroidUtil;

public class MyWebViewLayout extends WebView {

	private int width;
	private int height;
	private Context context;

	public MyWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.height = AndroidUtil.getScreenHeight(context);
		this.width = AndroidUtil.getScreenWidth(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// setMeasuredDimension is called without super, so the parent's size limits never apply.
		int buttomViewHeight = AndroidUtil.dip2px(context, 50);
		setMeasuredDimension(width, height - buttomViewHeight);
		Log.d("", "--->>>height:"+height+",buttomViewHeight:"+buttomViewHeight);
	}

}
