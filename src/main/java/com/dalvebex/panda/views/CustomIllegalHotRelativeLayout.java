/*
 * Filters touch gestures so that a gesture is accepted only when it starts below a computed
 * height, or when interception has been switched on. init derives touchScope as the screen height
 * minus the closed drawer height and the title bar height. dispatchTouchEvent checks each
 * ACTION_DOWN against touchScope and the flag set by setIsIntercept.
 */
package com.dalvebex.panda.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.utils.ScreenUtil;
import com.dalvebex.panda.R;

/**
 * 自定义Layout，实现在IllegalMapActivity中的抽屉打开与关闭做时间分析，只允许拉控制按钮在指定的height内允许拉动，其余滑动丢掉
 * 1、点击了关闭按钮，可以进行拉动
 * 2、点击了打开按钮，需要在抽屉打开状态下拉控制按钮~并可以拉动
 * 
 */
public class CustomIllegalHotRelativeLayout extends RelativeLayout{
	private final static String TAG = CustomIllegalHotRelativeLayout.class.getSimpleName();
	/**
	 * 可以拉动的scope
	 */
	private int touchScope ;
	
	/**
	 * 可以拉动
	 */
	private boolean isIntercept;
	public CustomIllegalHotRelativeLayout(Context context) {
		super(context);
		init();
	}
	
	public CustomIllegalHotRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomIllegalHotRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomIllegalHotRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init() {
		// The context is cast to Activity here, so building this layout with any other kind of
		// context throws ClassCastException.
		int screenHeight = ScreenUtil.getScreenHeight((Activity)getContext());
		int closeDrawLayoutHeight = (int) getContext().getResources().getDimension(R.dimen.illegal_hot_drawer_close_height);
		int base_activity_title_height = (int) getContext().getResources().getDimension(R.dimen.base_activity_title_height);
		// Example: a screen height of 1920, a drawer height of 200 and a title height of 150 give
		// a touchScope of 1570.
		touchScope = screenHeight - (closeDrawLayoutHeight + base_activity_title_height);
		Log.i(TAG, "--->>>screenHeight:"+screenHeight + ",touchScope:"+touchScope+",base_activity_title_height:"+base_activity_title_height);
	}
	

	/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1.5 dp at density
        // 3 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * 设置是否可以拦截touch事件
	 * @param isIntercept  是/否
	 */
	public void setIsIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float y = ev.getY();
			Log.i(TAG, "--->>>y:"+y);
			// When this holds, the parent is asked not to take over the rest of the gesture, and
			// the event goes on to normal dispatch.
			if(isIntercept || y>touchScope){
				//拦截
				getParent().requestDisallowInterceptTouchEvent(true);
			}else {
				// Returning false on the down event refuses the whole gesture, so neither this
				// layout nor its children receive its later events.
				return false;
			}
			break;
		}
		// Moves, ups and accepted downs all go through normal dispatch.
		return super.dispatchTouchEvent(ev);  
	}  
}
