/*
 * Shows a full-screen confirmation popup with a title and positive and negative buttons, built
 * from R.layout.my_pop_window. The constructor inflates the content once and wires its clicks. A
 * tap on the background dismisses the popup, and each button calls the matching PopClickLisenner
 * method before dismissing. show and updatePopshow each wrap the same content in a new
 * PopupWindow. dissmiss, isPopShowing and all click handlers use the latest one, so one of the two
 * show methods must run first.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvebex.panda.R;

public class MyPopWindow implements OnClickListener {

    /**
     * Null until show or updatePopshow has been called.
     */
    private PopupWindow popupWindow;
    private Context mContext;
    private PopClickLisenner popClickLisenner;
    private View negetive;
	private View contentView;
    public MyPopWindow(Context mContext,
            CharSequence title,PopClickLisenner popClickLisenner) {
        this.mContext=mContext;
        this.popClickLisenner=popClickLisenner;
        
        this.contentView=LayoutInflater.from(mContext).inflate(R.layout.my_pop_window, null);
        // Background taps dismiss the popup; setOutSiteClickFalse turns this off by making the
        // content view unclickable.
        contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
        View pop_view = contentView.findViewById(R.id.pop_view);
        // 拦截内容区域的触摸，避免点击内容时关闭弹窗
        pop_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        TextView titleTV = (TextView) contentView.findViewById(R.id.title);
        titleTV.setText(title);
        // Kept in a field so callers can reach the button through getNegetive.
        negetive=contentView.findViewById(R.id.negetive);
        negetive.setOnClickListener(this);
        View positive=contentView.findViewById(R.id.positive);
        positive.setOnClickListener(this);
    }

    

	public void show() {
    	// Focusable, so the popup takes key input such as Back; updatePopshow differs only by
    	// leaving focus with the window beneath.
    	popupWindow=new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setOutsideTouchable(false);
    	popupWindow.setFocusable(true);
    	popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
	public void updatePopshow() {
    	popupWindow=new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setOutsideTouchable(false);
    	popupWindow.setFocusable(false);
    	popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
	/**
	 * Dereferences popupWindow, so it needs a prior show or updatePopshow.
	 */
	public void  dissmiss(){
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	public void  setOutSiteClickFalse(){
		contentView.setClickable(false);
	}
	public boolean isPopShowing(){
		return popupWindow.isShowing();
	}

    @Override
    public void onClick(View v) {
        // The listener is called before the dismiss, so it runs while the popup is still showing.
        switch (v.getId()) {
        case R.id.positive:
            popClickLisenner.setPositive();
            if(popupWindow.isShowing()){
            	popupWindow.dismiss();
            }
           
            break;

        case R.id.negetive:
        	popClickLisenner.setNegetive();
        	if(popupWindow.isShowing()){
        		popupWindow.dismiss();
        	}
        	
            break;
        }
        
       
    }

   
   

    /**
     * Casts to Button, so the layout must declare negetive and positive as Button views.
     */
    public void setNegetiveText(String string) {
		((Button)contentView.findViewById(R.id.negetive)).setText(string);
	}
    public void setPositiveText(String string) {
    	((Button)contentView.findViewById(R.id.positive)).setText(string);
    }
    /**
     * Receives the button choice; exactly one method is called per click.
     */
    public interface PopClickLisenner{
    	public void setPositive();
    	public void setNegetive();
    }
    public View getNegetive() {
		return negetive;
	}
	/**
	 * Only replaces the field; the click listener and the view in the layout stay as wired by the
	 * constructor.
	 */
	public void setNegetive(View negetive) {
		this.negetive = negetive;
	}
	}
