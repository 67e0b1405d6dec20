/*
 * Shows the same report choices as a popup window built on a view the caller inflates and passes
 * in. It fills the parent's width, wraps its content, and closes on outside touches. The indicator
 * arrow is shifted by a fixed margin. Each option click dismisses the popup and reports a type
 * code through the ClickTakePic callback, which is separate from the dialog's interface of the
 * same name.
 */
package com.dalvebex.panda.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.AndroidUtil;

public class PopWindowReport extends PopupWindow implements android.view.View.OnClickListener{

	private ImageView imgClose;
	private ImageView imgIndicator;
	private LinearLayout llCamera;
	private LinearLayout llJam;
	private LinearLayout llAccident;
	private LinearLayout llConstruct;
	private Context context;
	private int type = 1;//0表示拍照功能，1表示选择的是拥堵，2表示事故，3表示施工
	private ClickTakePic clickTakePic;
	public PopWindowReport(Context context,View v,ClickTakePic clickTakePic) {
		super(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.clickTakePic = clickTakePic;
		setFocusable(true);
		setTouchable(true);
		// A non-null background is set so that the focusable, outside-touchable popup is dismissed
		// by touches outside it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		initView(v);
		initLisetener();
		
	}
	
	private void initView(View v){
		imgClose = (ImageView) v.findViewById(R.id.diareport_img_close);
		imgIndicator = (ImageView) v.findViewById(R.id.diareport_img_indicator);
		llCamera = (LinearLayout) v.findViewById(R.id.diareport_ll_camera);
		llJam = (LinearLayout) v.findViewById(R.id.diareport_ll_type_jam);
		llAccident = (LinearLayout) v.findViewById(R.id.diareport_ll_type_accident);
		llConstruct = (LinearLayout) v.findViewById(R.id.diareport_ll_type_construct);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgIndicator.getLayoutParams();
		// The indicator's right margin is dip2px(context, 40) minus 36; if dip2px returns 80 on a
		// given screen, the margin is 44 and the other sides stay 0.
		lp.setMargins(0, 0, AndroidUtil.dip2px(context, 40)-36, 0);
		imgIndicator.setLayoutParams(lp);
	}
	
	private void initLisetener(){
		imgClose.setOnClickListener(this);
		llCamera.setOnClickListener(this);
		llJam.setOnClickListener(this);
		llAccident.setOnClickListener(this);
		llConstruct.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses first; the close image and the indicator have no case, so the
		// close image only dismisses.
		dismiss();
		switch(v.getId()){
		// Each option stores its code in type and reports it to clickTakePic; a null callback
		// makes the click only dismiss.
		case R.id.diareport_ll_type_jam:
			type = 1;
			if(clickTakePic!=null){
				clickTakePic.onClickTakePic(type);
			}
			break;
		case R.id.diareport_ll_type_accident:
			type = 2;
			if(clickTakePic!=null){
				clickTakePic.onClickTakePic(type);
			}
			break;
		case R.id.diareport_ll_type_construct:
			type = 3;
			if(clickTakePic!=null){
				clickTakePic.onClickTakePic(type);
			}
			break;
		case R.id.diareport_ll_camera:
			type = 0;
			if(clickTakePic!=null){
				clickTakePic.onClickTakePic(type);
			}
			break;
		}
	}
	public interface ClickTakePic{
		public void onClickTakePic(int type);
	}
}
