/*
 * Runs a full-screen camera that fills three photo slots, tags each photo with a category number
 * and a "longitude,latitude" string, and returns the list to the caller. A shutter tap calls
 * takePicture; onPictureTaken decodes, rotates and writes a JPEG on a worker thread, then posts
 * two messages to the main-thread handler. The first message records a TrafficPhoto and opens the
 * preview screen; the second loads a thumbnail into the slot for the current type. The preview
 * screen's result removes the last photo, moves type to the next slot, or returns the list through
 * ok(). The field type is shared state that picks both the slot views and the category of the next
 * photo, and the camera is held from surfaceCreated until surfaceDestroyed or finish.
 */
package com.dalvebex.panda.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.CapturePermissionUtil;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相机
 * 
 */
public class TrafficCameraActivity extends BaseThemeActivity implements
		SurfaceHolder.Callback, View.OnClickListener, Camera.AutoFocusCallback, Camera.PictureCallback,
		AMapLocationUtils.CallLocation {

	/**
	 * Runtime class name, used as the page name in the onResume and onPause analytics calls.
	 */
	public final String TAG = getClass().getName();
	private Context context;
	
	// 存相机拍照的图片的文件夹
	private static final String CAMERAFOLDER = "panda-camera-foler";
	/**
	 * Result code set in ok() when the photo list is handed back to the caller.
	 */
	public static final int RESULTCODE_CAMERA = 0x00055001;
	private static final int WHAT_PREVIEW_PHOTO = 0x2233;
	/**
	 * Intent extra key under which a caller may pass an existing photo list; onStart reads it on
	 * the first start only.
	 */
	public static final String SELECTPHOTO = "SDFSDFSDFSDF";

	/**
	 * Extra key under which ok() puts the serializable photo list.
	 */
	public static final String RESULTDATA = "resultdata";
	private static final int WHAT_RETURNDATA = 0x1133;
	/**
	 * Request code of the preview screen; onActivityResult only acts on results that carry it.
	 */
	private static final int REQUESTCODE_PREVIEW_PHOTO = 0x1144;

	private SurfaceView surfaceView;

	private ImageView reportcamera_example_preview;
	/**
	 * Height in dp given back to a slot image when its photo is retaken; dpToPx converts it.
	 */
	private static int selectButtonHeight = 50;

	private ImageView imgClose;

	private TextView camera_tv1;
	private TextView camera_tv2;
	private TextView camera_tv3;

	private TextView traffic_camera_example_tv;
	private RelativeLayout traffic_camera_example_txt_out;

	private RelativeLayout reportcamera_example_layout;

	private ImageView reportcamera_img_jam;
	private ImageView reportcamera_img_accident;
	private ImageView reportcamera_img_construct;

	private ImageView reportcamera_img_takepic;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private Button traffic_camera_ok;

	private DisplayImageOptions options;
	/**
	 * Root directory where onPictureTaken writes each captured JPEG.
	 */
	private static File external = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr;
	/**
	 * 默认是1 1=压死=2车祸=3施工
	 */
	private int type = 1;
	
	/**
	 * Latest fix as "longitude,latitude"; it stays null until a location callback succeeds, so
	 * photos taken earlier get no GPS until a later fix fills them in.
	 */
	private String positionScale;
	
	private LinearLayout camera_pic_layout1;
	private LinearLayout camera_pic_layout2;
	private LinearLayout camera_pic_layout3;

	/**
	 * Ordered photos, one per filled slot; ok() returns this list, and a retake removes its last
	 * element.
	 */
	private ArrayList<TrafficPhoto> trafficPhotos = new ArrayList<TrafficPhoto>();

	/**
	 * Serializable so that a list of these can travel as an intent extra in both directions.
	 */
	public static class TrafficPhoto implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * 1=压死=2车祸=3施工
		 */
		private int type;
		private String path;
		
		private String gps;
		
		public TrafficPhoto(int type, String path) {
			super();
			this.type = type;
			this.path = path;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getGps() {
			return gps;
		}

		public void setGps(String gps) {
			this.gps = gps;
		}
	}
	
	/**
	 * Runs on the main thread, so both cases may touch views; onPictureTaken sends
	 * WHAT_PREVIEW_PHOTO before WHAT_RETURNDATA, and they arrive in that order.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case WHAT_RETURNDATA:

				// The thumbnail goes into the slot chosen by the current type; when type is
				// outside 1..3 there is no slot, so only the loading dialog is closed.
				ImageView image = getCurrentImageView(type);
				if (image == null) {
					locationPressDialog.dismiss();
					break;
				}

				String path1 = (String) msg.obj;
				ImageLoader.getInstance().displayImage("file://" + path1, image, options, new ImageLoadListener());

				// FIT_XY stretches the loaded photo to the bounds that ImageLoadListener squares
				// after loading.
				image.setScaleType(ImageView.ScaleType.FIT_XY);

				TextView textView = getCurrentTextView(type);
				textView.setVisibility(View.GONE);

				locationPressDialog.dismiss();
				Log.d("xxx", "path1:" + path1);
				break;
			case WHAT_PREVIEW_PHOTO:
				String path = (String) msg.obj;
				
				// The photo takes the current category; when a fix already exists it gets the
				// coordinates now, and otherwise a later location callback sets them.
				TrafficPhoto photo = new TrafficPhoto(type, path);
				if(positionScale != null){
					photo.setGps(positionScale);
				}
				trafficPhotos.add(photo);

				Intent intent = new Intent(TrafficCameraActivity.this, TrafficCameraPreviewActivity.class);
				intent.putExtra("sdfsdfsd", path);

				// Once three photos are held, the preview screen also gets a false flag under a
				// second key.
				if (trafficPhotos.size() >= 3)
					intent.putExtra("SDFSDFSDF", false);

				startActivityForResult(intent, REQUESTCODE_PREVIEW_PHOTO);
				break;
			}
		}

	};

	/**
	 * Maps a slot number 1..3 to its thumbnail view; any other number gives null, and callers that
	 * don't check for null must keep type within 1..3.
	 */
	private ImageView getCurrentImageView(int type){
		switch (type) {
		case 1:
			return reportcamera_img_jam;

		case 2:
			return reportcamera_img_accident;

		case 3:
			return reportcamera_img_construct;

		default:
			return null;
		}
	}

	/**
	 * Same mapping as getCurrentImageView, but it reads the field type instead of taking a
	 * parameter.
	 */
	private LinearLayout getCurrentLinearLayout(){
		switch (type) {
		case 1:
			return camera_pic_layout1;
		case 2:
			return camera_pic_layout2;
		case 3:
			return camera_pic_layout3;
		}
		return null;
	}
	/**
	 * Maps a slot number 1..3 to the hint text shown over an empty slot, or null otherwise.
	 */
	private TextView getCurrentTextView(int type){
		switch (type) {
		case 1:
			return camera_tv1;

		case 2:
			return camera_tv2;

		case 3:
			return camera_tv3;

		default:
			return null;
		}
	}
	
	/**
	 * Loading dialog shown from the moment a picture is taken until the thumbnail is shown or
	 * saving fails.
	 */
	private Dialog locationPressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = TrafficCameraActivity.this;
		setContentView(R.layout.activity_traffic_camera);

		loadView();

		// The holder's callbacks drive the camera: surfaceCreated opens it and starts the preview,
		// and surfaceDestroyed releases it.
		surfaceHolder = surfaceView.getHolder();// 获得surfaceHolder引用
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型
		surfaceHolder.addCallback(this);// 添加回调

		bindViewListener();

		initImageLoader();
		// Mode 1 only creates the photo folder when it is missing.
		settingCameraPhotosFolder(1);

	}

	/**
	 * 处理相机产生文件
	 * @param type 1 文件处理   2 删除超过一天的文件
	 */
	private void settingCameraPhotosFolder(int type) {
		
		// Both modes work on the same folder under the external root.
		final File fileFolder = new File(external, CAMERAFOLDER);

		switch (type) {
		case 1:
			if (!fileFolder.exists()) {
				fileFolder.mkdirs();
			}
			break;
		case 2:
			if (fileFolder.exists()) {
				
				File[] files = fileFolder.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						long currentTimeMillis = System.currentTimeMillis();
						long lastModified = pathname.lastModified();
						// Keeps files last modified more than 86,400,000 ms ago, which is 24
						// hours, so only those are deleted.
						return (currentTimeMillis - lastModified) > 1000 * 60 * 60 * 24;
					}
				});
				
				for (File file : files) {
					file.delete();
				}
				
			}
			break;
		}
	}

	// 获取位置
	private void requestLocationPermission() {
		// Asks for permission and a location through the helper; only onLocationToNear acts on the
		// result.
		AMapOneUtil.getInstance().locationForMoreTime(this, new RxPermissions(this), new AMapOneUtil.OnLocationOnceLisntaner() {

			@Override
			public void onLocationToNear(final AMapLocation aMapLocation) {

				// A null fix or one with an error code leaves positionScale unchanged.
				if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
					return;
				} else {

					// Posting to the main-thread handler keeps positionScale and the photo list on
					// the same thread as the capture messages; the 100 ms delay only defers the
					// update.
					handler.postDelayed(new Runnable() {
						public void run() {
							positionScale = "" + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
							
							// Photos taken before the fix arrived get the same coordinates here.
							for (TrafficPhoto t : trafficPhotos) {
								t.setGps( ""+aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
							}
						}
					}, 100);

				}
			}

			@Override
			public void onLocationSucc(OneLocatinBean ver, AMapLocation aMapLocation) {
			}

			@Override
			public void onGrantedFailed() {

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the position is refreshed each time the screen comes back.
		requestLocationPermission();

		ArrayList<TrafficPhoto> serializable = (ArrayList<TrafficPhoto>) getIntent().getSerializableExtra(SELECTPHOTO);

		// isFirst makes the caller's list replace the local one only once; later starts, such as
		// returning from the preview screen, must not overwrite photos taken here.
		if (serializable != null && isFirst) {
			trafficPhotos = serializable;
			
			if (serializable.size() > 0)
				imgClose.setVisibility(View.GONE);

			// 作为选择图片的时候
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					initTrafficCameraSelectImg();
				}
			}, 1000);
			
		}else{
			// Later starts, and a first start with no list passed in, delete photos older than a
			// day.
			settingCameraPhotosFolder(2);
		}

		isFirst = false;
	}

	private boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
	/**
	 * 显示已选的图片 (作为选择图片的时候)
	 */
	private void initTrafficCameraSelectImg(){

		// Fills slots in list order starting at 1; once the slots run out, getCurrentImageView
		// gives null and temp stops growing.
		int temp = 1;
		for(TrafficPhoto item: trafficPhotos){
			
			ImageView img = getCurrentImageView(temp);
			if(img == null){
				continue;
			}

			ImageLoader.getInstance().displayImage("file://" + item.path, img, options, new ImageLoadListener());
			TextView textView = getCurrentTextView(temp);
			textView.setVisibility(View.GONE);

			temp++;
		}

		// type becomes the first empty slot; two photos give temp 3, so slot 3 is marked for the
		// next shot, and three photos give 4, so no slot is marked.
		type = temp;

		if(temp <= 3){
			ImageView img = getCurrentImageView(type);
			TextView textView = getCurrentTextView(type);
			textView.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.traffic_takephoto_active);
		}

	}

	private void loadView() {
		surfaceView = (SurfaceView) this
				.findViewById(R.id.reportcamera_surface_preview);
		reportcamera_example_preview = (ImageView) this
				.findViewById(R.id.reportcamera_example_preview);
		reportcamera_img_jam = (ImageView) this
				.findViewById(R.id.reportcamera_img_jam);
		reportcamera_img_accident = (ImageView) this
				.findViewById(R.id.reportcamera_img_accident);
		reportcamera_img_construct = (ImageView) this
				.findViewById(R.id.reportcamera_img_construct);
		reportcamera_img_takepic = (ImageView) this
				.findViewById(R.id.reportcamera_img_takepic);

		traffic_camera_ok = (Button) this.findViewById(R.id.traffic_camera_ok);

		imgClose = (ImageView) this.findViewById(R.id.reportcamera_img_close);
		
		camera_tv1 = (TextView) this.findViewById(R.id.traffic_camera_hint_tv1);
		camera_tv2 = (TextView) this.findViewById(R.id.traffic_camera_hint_tv2);
		camera_tv3 = (TextView) this.findViewById(R.id.traffic_camera_hint_tv3);
		
		traffic_camera_example_tv = (TextView) this
				.findViewById(R.id.traffic_camera_example_tv);

		traffic_camera_example_txt_out = (RelativeLayout) this
				.findViewById(R.id.traffic_camera_example_txt_out);

		reportcamera_example_layout = (RelativeLayout) this
				.findViewById(R.id.reportcamera_example_layout);
		
		// Created once here and reused for every capture.
		locationPressDialog = PublicLoadingDialog.createLoadingDialog(this, "正在处理...");
	}

	private void bindViewListener() {

		reportcamera_img_takepic.setOnClickListener(this);

		traffic_camera_ok.setOnClickListener(this);

		imgClose.setOnClickListener(this);
	}

	// 对焦
	public void onAutoFocus(boolean success, Camera camera) {
	}

	// 拍照完成后保存图片（仅竖屏时处理）
	public void onPictureTaken(final byte[] data, Camera camera) {

		// Shown on the main thread before saving starts; the handler or the catch block closes it.
		locationPressDialog.show();

		// Decoding, rotating and writing run off the main thread; only the messages and the
		// dismiss come back to it.
		new Thread() {
			public void run() {

				// The name comes from the current time in milliseconds, so two captures in the
				// same millisecond would share a path.
				String path = external.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
				try {
					
					Bitmap bitmap = ImageUtils.getBitmapByByte(TrafficCameraActivity.this, data, 900);
					
					// In portrait the camera frame is turned 90 degrees to match the screen; the
					// file is written only in this branch.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						Matrix m = new Matrix();
						m.reset();
						m.postRotate(90); // 旋转90度
						Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), m, true);
						// The source bitmap is freed right away, so only the rotated copy stays in
						// memory during compression.
						bitmap.recycle();
						bitmap = bm;

						// 图片写入SDCard中
						File file = new File(path);
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
						// Written as JPEG at quality 80.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bitmap.recycle();

						bos.flush();
						bos.close();

						// Both messages go out after the stream is flushed and closed, so the
						// preview screen and the thumbnail loader open a complete JPEG.
						Message msg = handler.obtainMessage(WHAT_PREVIEW_PHOTO, path);
						handler.sendMessage(msg);

						Message msg1 = handler.obtainMessage(WHAT_RETURNDATA, path);
						handler.sendMessage(msg1);

						Log.d("xxx", "path:" + path);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure closes the loading dialog on the main thread, and no photo is
					// recorded.
					handler.post(new Runnable() {
						@Override
						public void run() {
							locationPressDialog.dismiss();
						}
					});
				}
			};
		}.start();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			camera = Camera.open();
			// The preview and picture sizes must be set before the preview starts.
			setParamsMatchScreen(camera);
			final Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int width = dm.widthPixels; // 屏幕宽度

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
			// 根据宽度动态布局，高度根据自动宽度的尺寸比例，来显示高度
			params.width = width;
			// The preview size is landscape but is shown turned 90 degrees, so height is screen
			// width times preview width over preview height; 1080 px with a 1280x960 preview gives
			// 1440.
			params.height = width * size.width / size.height;
			surfaceView.setLayoutParams(params);

			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}

			camera.setDisplayOrientation(90); // 旋转90度

			camera.startPreview();
		} catch (Exception e) {
			// Any failure while opening or setting up the camera shows the permission dialog
			// instead.
			CapturePermissionUtil.showBaseDialog(context);
		}
	}

	/**
	 * Builds a dialog with only a confirm button, which closes the activity.
	 */
	private void showOpenCameraExceptionDialog() {

		String title = context.getResources().getString(R.string.offline_open_wifi_title);
		String msg = context.getResources().getString(R.string.open_camera_fail);

		NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
		entify.setTitleStr(title);
		entify.setContentStr(msg);

		entify.setContext(context);
		entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				finish();
			}

			@Override
			public void cancelClick() {
			}
		});
		// 创建无取消的dialog
		new NoCancleButtonDialogFactory(entify).createDialog().show();
	}

	private void setParamsMatchScreen(Camera camera) {

		Camera.Parameters parameters = camera.getParameters();

		int defaultPreviewWidth = parameters.getPreviewSize().width;
		int defaultPreviewHeight = parameters.getPreviewSize().height;

		// 获取屏宽和屏高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();

		if (preSizes.size() > 1) {
			for (Camera.Size size : preSizes) {
				// rate1 is the screen's height-to-width ratio, and rate2 is the candidate's long
				// side over its short side.
				double rate1 = height / (double) width;
				double rate2 = size.width / (double) size.height;
				// Only sizes strictly less elongated than the screen are taken; on a 1080x1920
				// screen (1.78), 1280x960 (1.33) qualifies and 1920x1080 (1.78) does not.
				if (rate2 < rate1) { // 说明传过来的是宽度比较大的
					// The second test reduces to size.height being greater than the current
					// height, so each qualifying size taller than the one held replaces it.
					if (width == defaultPreviewHeight || (width - size.height) < (width - defaultPreviewHeight)) {
						defaultPreviewWidth = size.width;
						defaultPreviewHeight = size.height;
					}
				}
			}
		}

		parameters.setPreviewSize(defaultPreviewWidth, defaultPreviewHeight);
		parameters.setPictureFormat(ImageFormat.JPEG); // 设置格式为jpeg格式

		// 设置照片的大小
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();

		int defaultCaptureSize = parameters.getPictureSize().width;
		int defaultCaptureHeight = parameters.getPictureSize().height;

		// Keeps the last supported picture size that shares either side with the chosen preview
		// size; if none does, the camera's current picture size stays.
		for (Camera.Size size : sizes) {

			if (size.width == defaultPreviewWidth || size.height == defaultPreviewHeight) {
				defaultCaptureSize = size.width;
				defaultCaptureHeight = size.height;
			}

		}

		// 照片保存的大小
		parameters.setPictureSize(defaultCaptureSize, defaultCaptureHeight);

		camera.setParameters(parameters); // 将参数添加到camera

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check and reset let both this and finish release the camera without releasing
		// it twice.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {

		// Releasing here frees the camera as soon as the screen closes, before the surface is torn
		// down.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.reportcamera_img_takepic:

			// This activity is the JPEG callback, so onPictureTaken receives the picture data.
			camera.takePicture(null, null, this);
			break;

		case R.id.reportcamera_img_close:
			finish(); // 返回上一层
			break;
		case R.id.traffic_camera_ok:
			ok();
			break;
		}
	}

	private void ok() {

		Intent intent = new Intent();
		// The whole list goes back as one serializable extra, including any GPS set so far.
		intent.putExtra(RESULTDATA, trafficPhotos);
		setResult(RESULTCODE_CAMERA, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUESTCODE_PREVIEW_PHOTO) {
			if (resultCode == TrafficCameraPreviewActivity.RESULTCODE_PREVIEW_PHOTO) {
				int result = data.getIntExtra("RESULT", 0);
				switch (result) {
				// Retake: drops the newest photo and resets the slot for the current type to its
				// empty 50 dp state with the hint showing.
				case TrafficCameraPreviewActivity.TRAFFIC_RESET_RESULT: // 重拍
					if(trafficPhotos.size() > 0){
						trafficPhotos.remove(trafficPhotos.size() - 1);

						ImageView image = getCurrentImageView(type);
						image.getLayoutParams().height = dpToPx(selectButtonHeight);
						image.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						image.setImageResource(R.drawable.traffic_takephoto_active);
						TextView textView = getCurrentTextView(type);
						textView.setVisibility(View.VISIBLE);
					}
					break;
				case TrafficCameraPreviewActivity.TRAFFIC_NEXT_RESULT: // 保存，继续拍下一张
					// Moves to the next slot and marks it for the next shot; the OK button shows
					// once a photo is kept.
					type++;
					if (traffic_camera_ok.getVisibility() == View.GONE) {
						traffic_camera_ok.setVisibility(View.VISIBLE);
					}

					ImageView newImg = getCurrentImageView(type);

					newImg.setImageResource(R.drawable.traffic_takephoto_active);

					break;
				case TrafficCameraPreviewActivity.TRAFFIC_OK_RESULT: // 确认
					ok();
					break;
				}
			}
		}
	}

	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 50 dp at density 3.0 gives 150.5, which
		// becomes 150 px.
		return (int) (dp * density + 0.5);
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {

		// Sets up the shared ImageLoader with lower thread priority and a disk cache of at most 60
		// files named by an MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60).build();

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		ImageLoader.getInstance().init(config);
	}

	private class ImageLoadListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			System.out.println(imageUri);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			// Once the image is loaded, the slot is made square using its measured width.
			view.getLayoutParams().height = view.getMeasuredWidth();
			view.getLayoutParams().width = view.getMeasuredWidth();

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Drops pending capture messages and delayed location updates so that none of them runs on
		// views after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onLocation(AMapLocation amapLocation) {
		// Same update as in onLocationToNear, but run directly on the thread that delivers this
		// callback.
		positionScale = ""+amapLocation.getLongitude() + "," + amapLocation.getLatitude();
		
		for (TrafficPhoto t : trafficPhotos) {
			t.setGps(""+amapLocation.getLongitude() + "," + amapLocation.getLatitude());
		}
		
	}

	@Override
	public void onLocationFail(AMapLocation local) {
		
	}
}
