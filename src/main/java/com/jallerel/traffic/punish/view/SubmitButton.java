/*
 * A composite button that inflates the submit_buttom layout, restyles its inner TextView by
 * Util.appName, and exposes only the label through setText. Every constructor ends in initView, so
 * the TextView exists before any setText call.
 */
package com.jallerel.traffic.punish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;

public class SubmitButton extends RelativeLayout {
	
	private RelativeLayout mRlayButton ;
	
	private  TextView submit_button_tv;

	public SubmitButton(Context context) {
		super(context);
		initView(context);
	}
	public SubmitButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SubmitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context){
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflating without a parent means the XML root's layout params are ignored, and addView
		// later attaches the view with default params.
		mRlayButton = (RelativeLayout) mInflater.inflate(R.layout.submit_buttom, null);	
		submit_button_tv = (TextView)mRlayButton.findViewById(R.id.submit_button_tv);
		if(Util.appName.equals("Panda")){
			submit_button_tv.setBackgroundResource(R.drawable.self_help_punish_button_selector2);		
		}else if(Util.appName.equals("TrafficCommon")){
			submit_button_tv.setBackgroundResource(R.drawable.dd_traffic_common_btn_selecter);
		}
		addView(mRlayButton);
	}
	public void setText(String text){
		submit_button_tv.setText(text);
	}
}
