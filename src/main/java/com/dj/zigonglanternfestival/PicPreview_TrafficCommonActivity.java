/*
 * Previews one traffic photo and returns the user's choice to the caller as a result code: 177 to
 * retake, RESULT_OK to send, or RESULT_OK_NEXT_IIMG to take another photo. The continue button is
 * shown only while fewer than three photos have been taken, based on the count passed in
 * REPORT_PATH_SIZE. initData and initView must both run before setViewStateByImgSize, which needs
 * that count and the button.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.utils.L;

/**
 * 交通图片预览的界面
 */
public class PicPreview_TrafficCommonActivity extends Activity implements
		View.OnClickListener
{

	private static final String TAG = PicPreview_TrafficCommonActivity.class.getSimpleName();
	private ImageView imgPreview;
	private ImageView imgClose;
	private Button btnReTake;
	private Button btnSend;
	private Button id_next_img_btn;
	/**
	 * Returned when the user asks to shoot another photo, so the caller must test for it alongside
	 * RESULT_OK.
	 */
	public static final int RESULT_OK_NEXT_IIMG = 1001;
	private int imageSize;// 照片的张数

	private String pathName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picpreview_traffic_common);
		initData();

		initView();
		// 控制继续拍摄按钮的显示状态
		this.setViewStateByImgSize(imageSize);

		initListener();
	}

	/**
	 * 根据当前已经拍摄的图片，来设置相应的操作项
	 * 
	 * @param i
	 */
	private void setViewStateByImgSize(int i)
	{
		// For example, a count of 2 shows the button and a count of 3 hides it.
		if (i < 3)
		{
			id_next_img_btn.setVisibility(View.VISIBLE);
		}
		else
		{
			// 不显示 继续拍摄按钮
			id_next_img_btn.setVisibility(View.GONE);
		}
	}

	private void initData()
	{
		Intent intent = getIntent();
		if (null == intent)
			return;
		if (null != intent.getExtras())
		{
			pathName = intent.getExtras().getString("report_path", "");
			// getInt returns 0 when the key is absent, which keeps the continue button visible.
			imageSize = intent.getExtras().getInt("REPORT_PATH_SIZE");
			L.i(TAG, "--->>>imageSize:" + imageSize);
		}

	}

	private void initView()
	{
		imgPreview = (ImageView) findViewById(R.id.picpreview_img_preview);
		imgClose = (ImageView) findViewById(R.id.picpreview_img_close);
		btnReTake = (Button) findViewById(R.id.picpreview_btn_retake);
		btnSend = (Button) findViewById(R.id.picpreview_btn_send);
		id_next_img_btn = (Button) findViewById(R.id.id_next_img_btn);
		Bitmap bitmap = BitmapFactory.decodeFile(pathName);
		imgPreview.setImageBitmap(bitmap);

	}

	private void initListener()
	{
		imgClose.setOnClickListener(this);
		btnReTake.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		id_next_img_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		int id = view.getId();
		if (id == R.id.picpreview_img_close)
		{
			// No result is set here, so the caller receives RESULT_CANCELED.
			finish();
		}
		else if (id == R.id.picpreview_btn_retake)
		{
			this.setResult(177, intent);
			finish();
		}
		else if (id == R.id.picpreview_btn_send)
		{
			this.setResult(RESULT_OK, intent);
			finish();
		}
		else if (id == R.id.id_next_img_btn)
		{
			// 继续拍摄的点击事件
			this.setResult(RESULT_OK_NEXT_IIMG, intent);
			finish();
		}
	}

}
