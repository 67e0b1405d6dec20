/*
 * Shows the temporary photo saved by ReportCameraActivity and lets the user close, retake or send
 * it, passing the choice back to the caller as the activity result.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class PicPreviewActivity extends Activity implements View.OnClickListener{
	
	private ImageView imgPreview,imgClose;
	private Button btnReTake, btnSend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);   
	  
	    setContentView(R.layout.activity_picpreview);  
	    initView();
	    initListener();
	}
	
	private void initView() {
		imgPreview = (ImageView)findViewById(R.id.picpreview_img_preview);
		imgClose = (ImageView)findViewById(R.id.picpreview_img_close);
		btnReTake = (Button)findViewById(R.id.picpreview_btn_retake);
		btnSend = (Button)findViewById(R.id.picpreview_btn_send);
		// decodeFile returns null if the file is missing or cannot be decoded, which leaves the
		// preview empty.
		imgPreview.setImageBitmap(BitmapFactory.decodeFile(ReportCameraActivity.PATH_TEMPPIC));
	}
	
	private void initListener() {
		imgClose.setOnClickListener(this);;
		btnReTake.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Close sets no result, so the caller gets RESULT_CANCELED; retake returns
		// TrafficMapActivity.RESULT_TAKEPICAGAIN and send returns RESULT_OK.
		switch (v.getId()) {
		case R.id.picpreview_img_close:
			finish();
			break;
		case R.id.picpreview_btn_retake:
			setResult(TrafficMapActivity.RESULT_TAKEPICAGAIN);
			finish();
			break;
		case R.id.picpreview_btn_send:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

}
