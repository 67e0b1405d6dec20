/*
 * Runs a full-width portrait camera preview with three mutually exclusive condition-type buttons,
 * takes one JPEG, saves it and finishes with the chosen type. The camera's lifetime follows the
 * preview surface: it is opened and configured in surfaceCreated and released in surfaceDestroyed,
 * so the shutter button only works while the surface exists. The shutter hands the JPEG bytes to
 * onPictureTaken, which rotates, halves and writes the image off the UI thread and then returns
 * typeId to the caller. typeId is shared between the type buttons and that result.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvebex.panda.e.EnumConditionType;
import com.dj.zigonglanternfestival.dialog.DialogProgress;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public class ReportCameraActivity extends Activity implements
		SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback,
		Camera.AutoFocusCallback {

	/**
	 * Fixed path, so every capture overwrites the previous file.
	 */
	public final static String PATH_TEMPPIC = Environment
			.getExternalStorageDirectory().getPath() + "/tempPic.jpg";

	/**
	 * Extra key under which the result intent carries the int typeId.
	 */
	public static final String BACKINTENTKEY_INT_CONDITIONTYPE = "intentkey_int_conditiontype";

	private Context context;

	private ImageView imgClose;
	private ImageView imgTakePic;
	private ImageView imgJam;
	private ImageView imgAccident;
	private ImageView imgConstruct;
	private SurfaceView surfaceView;
	private Camera camera;

	/**
	 * Holds 1, 2 or 3 as returned by checkConditionType; the initial 1 selects the first button in
	 * onCreate.
	 */
	private int typeId = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportcamera);
		context = this;
		initData();
		initView();
		initListener();
		// Must follow initView because checkConditionType sets images on the button views; its
		// return value is not stored here, so typeId keeps its initial value.
		checkConditionType(EnumConditionType.getEnumById(typeId));
	}

	private void initData() {
	}

	private void initView() {
		imgClose = (ImageView) findViewById(R.id.reportcamera_img_close);
		imgTakePic = (ImageView) findViewById(R.id.reportcamera_img_takepic);
		imgJam = (ImageView) findViewById(R.id.reportcamera_img_jam);
		imgAccident = (ImageView) findViewById(R.id.reportcamera_img_accident);
		imgConstruct = (ImageView) findViewById(R.id.reportcamera_img_construct);
		surfaceView = (SurfaceView) findViewById(R.id.reportcamera_surface_preview);
		// Needed for a camera preview surface on older Android versions; later versions set it
		// automatically.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void initListener() {
		imgClose.setOnClickListener(this);
		imgTakePic.setOnClickListener(this);
		imgJam.setOnClickListener(this);
		imgAccident.setOnClickListener(this);
		imgConstruct.setOnClickListener(this);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reportcamera_img_close:
			this.finish();
			break;
		case R.id.reportcamera_img_takepic:
			// camera is null before the surface exists and after it is destroyed, so the tap is
			// then ignored; this activity receives the JPEG in onPictureTaken.
			if (camera != null) {
				camera.takePicture(null, null, this);
			}
			break;
		case R.id.reportcamera_img_jam:
			typeId=checkConditionType(EnumConditionType.拥堵);
			break;
		case R.id.reportcamera_img_accident:
			typeId=checkConditionType(EnumConditionType.事故);
			break;
		case R.id.reportcamera_img_construct:
			typeId=checkConditionType(EnumConditionType.施工);
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		setParamsMatchScreen(camera);

		Camera.Parameters paramet = camera.getParameters();
		Camera.Size size = paramet.getPreviewSize();
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView
				.getLayoutParams();
		lp.width = screenWidth;
		// Camera preview sizes are landscape and the preview is turned 90 degrees, so the
		// preview's width becomes the view's height, e.g. 1280x720 on a 1080 wide screen gives
		// 1280*1080/720 = 1920.
		lp.height = (int) (size.width * screenWidth / size.height);
		surfaceView.setLayoutParams(lp);
		try {
			camera.setPreviewDisplay(holder);
			// Turns only the on-screen preview; the JPEG bytes stay unrotated, which is why
			// onPictureTaken rotates the bitmap.
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Nulling the field makes later shutter taps no-ops.
			camera.release();
			camera = null;
		}
	}

	/**
	 * Picks a preview size, then a picture size matching it, applies both and starts the preview.
	 */
	private void setParamsMatchScreen(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		int PreviewWidth = parameters.getPreviewSize().width;
		int PreviewHeight = parameters.getPreviewSize().height;

		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
		// With one or no supported size the camera's current preview size is kept.
		if (sizeList.size() > 1) {
			Iterator<Camera.Size> itor = sizeList.iterator();
			while (itor.hasNext()) {
				Camera.Size cur = itor.next();
				// Only sizes whose width/height ratio is below the screen's height/width ratio
				// qualify; on a 1080x1920 screen 1280x960 (1.33) qualifies but 1280x720 (1.78,
				// equal) does not.
				if (((double) cur.width / cur.height) < ((double) screenHeight / screenWidth)) {
					// The second test means cur.height is larger than the chosen height, so among
					// qualifying sizes the tallest so far wins, while screenWidth equalling the
					// chosen height lets the next qualifying size replace it outright.
					if (screenWidth == PreviewHeight
							|| (screenWidth - cur.height) < (screenWidth - PreviewHeight)) {
						PreviewWidth = cur.width;
						PreviewHeight = cur.height;
					}
				}
			}
		}

		parameters.setPreviewSize(PreviewWidth, PreviewHeight);

		List<Camera.Size> listPicSize = parameters.getSupportedPictureSizes();
		int PicWidth = parameters.getPictureSize().width;
		int PicHeight = parameters.getPictureSize().height;
		Iterator<Camera.Size> itor = listPicSize.iterator();
		while (itor.hasNext()) {
			Camera.Size cur = itor.next();
			// The last supported picture size sharing a width or height with the preview wins;
			// with no match the current picture size stays.
			if (PreviewWidth == cur.width || PreviewHeight == cur.height) {
				PicWidth = cur.width;
				PicHeight = cur.height;
			}
		}
		parameters.setPictureSize(PicWidth, PicHeight);
		camera.setParameters(parameters);
		camera.startPreview();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		camera.autoFocus(null);
	}

	@Override
	public void onPictureTaken(final byte[] data, final Camera camera) {
		// doInBackground runs on a worker thread and the other two methods on the UI thread;
		// AsyncTask makes the saved flag written in the background visible to onPostExecute.
		new AsyncTask<Void, Void, Void>() {
			DialogProgress dialogProgress = null;
			boolean saved;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogProgress = new DialogProgress(context);
				dialogProgress.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// A failed decode or write is only printed, and onPostExecute then finishes without
				// RESULT_OK, so RESULT_OK means PATH_TEMPPIC holds this shot.
				try {
					Bitmap bMap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					Configuration config = getResources().getConfiguration();
					if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
						Matrix matrix = new Matrix();
						matrix.reset();
						// Rotating then scaling by 0.5 turns a 1280x960 shot into a 480x640
						// bitmap.
						matrix.postRotate(90);
						matrix.postScale(0.5f, 0.5f);
						bMap = Bitmap.createBitmap(bMap, 0, 0,
								bMap.getWidth(), bMap.getHeight(), matrix, true);
					}
					File file = new File(PATH_TEMPPIC);
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					// JPEG at quality 80; the bitmap is recycled before the stream is flushed,
					// which is fine because compress has already written through it.
					bMap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bMap.recycle();
					bos.flush();
					bos.close();
					saved = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dialogProgress.dismiss();
				Intent intentBack = new Intent();
				intentBack.putExtra(BACKINTENTKEY_INT_CONDITIONTYPE, typeId);
				// Without setResult the caller receives RESULT_CANCELED, so the typeId extra only
				// reaches it after a successful save.
				if (saved) {
					setResult(RESULT_OK, intentBack);
				}
				ReportCameraActivity.this.finish();
			}
		}.execute();
	}
	
	/**
	 * Shows the pressed drawable on the chosen button and the normal drawable on the other two,
	 * returning 1, 2 or 3; the default case changes no images and returns 0.
	 */
	private int checkConditionType(EnumConditionType type) {
		int typeId=0;
		switch (type) {
		case 拥堵:
			typeId=1;
			imgJam.setImageResource(R.drawable.reportcamera_bg_jam_press);
			imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
			imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
			break;
		case 事故:
			typeId=2;
			imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
			imgAccident.setImageResource(R.drawable.reportcamera_bg_accident_press);
			imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
			break;
		case 施工:
			typeId=3;
			imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
			imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
			imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct_press);
			break;
		default:
			break;
		}
		return typeId;
	}
}
