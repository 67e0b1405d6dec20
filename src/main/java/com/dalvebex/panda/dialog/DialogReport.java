/*
 * Shows a full-width report dialog with a close image and four options: camera, jam, accident and
 * construction. A click on any of them closes the dialog. Each option click then reports its type
 * code through the ClickTakePic callback passed to the constructor. The views are looked up in
 * onCreate after the layout is set, so listeners exist only once the dialog has been created.
 */
package com.dalvebex.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.AndroidUtil;

public class DialogReport extends Dialog implements android.view.View.OnClickListener{

	private ImageView imgClose;
	private LinearLayout llCamera;
	private LinearLayout llJam;
	private LinearLayout llAccident;
	private LinearLayout llConstruct;
	
	private int type = 1;//0表示拍照功能，1表示选择的是拥堵，2表示事故，3表示施工
	private ClickTakePic clickTakePic;
	public DialogReport(Context context,ClickTakePic clickTakePic) {
		super(context,R.style.Dialog_TransBg);
		this.clickTakePic = clickTakePic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_report);
		// The width is set after setContentView, from the screen width in pixels, so the dialog
		// spans the whole screen horizontally.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = AndroidUtil.getScreenWidth(getContext());
		getWindow().setAttributes(lp);
		initView();
		initLisetener();
		
	}
	
	private void initView(){
		imgClose = (ImageView) findViewById(R.id.diareport_img_close);
		llCamera = (LinearLayout) findViewById(R.id.diareport_ll_camera);
		llJam = (LinearLayout) findViewById(R.id.diareport_ll_type_jam);
		llAccident = (LinearLayout) findViewById(R.id.diareport_ll_type_accident);
		llConstruct = (LinearLayout) findViewById(R.id.diareport_ll_type_construct);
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
		// Every click dismisses first; the close image has no case below, so for it dismissing is
		// all that happens.
		dismiss();
		switch(v.getId()){
		// Each option sets type to its code and passes it to clickTakePic; with a null callback
		// the click only closes the dialog.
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
