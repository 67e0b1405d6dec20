/*
 * Runs a camera screen that either takes one still photo or records a short press-and-hold video,
 * then hands the result back to the calling screen through setResult and finishes. onCreate reads
 * the intent extras, binds views and listeners, highlights the road-condition type and mode, and
 * then asks for camera permission; a granted permission opens the camera, and surfaceCreated or
 * openCamera starts the preview. A photo click goes to takePicture, then onPictureTaken, which
 * decodes, shrinks, rotates and saves the picture in the background before setVedioResult returns
 * it. In video mode, a press starts a timer and a MediaRecorder, the Handler shrinks a progress
 * bar, and release or the 10-second limit ends the recording and returns the file. The camera,
 * surfaceHolder, mediarecorder, timer, currentType and typeId fields are shared across these
 * callbacks, all of which run on the main thread except the timer task and the AsyncTask's
 * background step.
 */
package com.dj.zigonglanternfestival;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.dialog.DialogProgress;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.CameraUtil;
import com.dj.zigonglanternfestival.utils.CommonUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.e.EnumConditionType;
import com.umeng.analytics.MobclickAgent;
import com.yb.permissionlib.PermissionUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍照 / 录像上报页面
 */
public class ReportCameraActivity extends BaseThemeActivity implements
        SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback, Camera.AutoFocusCallback, View.OnTouchListener {
    /**
     * Also used as the page name passed to the analytics calls in onResume and onPause.
     */
    private final String TAG = getClass().getName();
    /**
     * Every photo saved by saveBmp overwrites this one file; setVedioResult only puts the path in
     * the result in move-car mode.
     */
    public final static String PATH_TEMPPIC = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.getPath() + "/tempPic.jpg";
    /**
     * Built once when the class loads, so the timestamp in this name stays the same for the life
     * of the process.
     */
    public final static String MOVE_CAR_PATH = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.getPath() + "/movecar" + System.currentTimeMillis() + ".jpg";
    public final static String REPORT_PHONE = "REPORT_PHONE";
    private Camera camera;
    private ImageView imgClose, imgTakePic;
    private ImageView imgJam, imgAccident, imgConstruct;
    private ImageView imageQP;
    /**
     * Used to throttle the shutter button. firstTime starts at 0, so the first click always passes
     * the 2000 ms check.
     */
    private long firstTime, secondTime;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Context context;
    private String type;
    private String reportCameraType; // type_report_camera_image 为拍照，其它为录像
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final String BACKINTENTKEY_INT_CONDITIONTYPE = "intentkey_int_conditiontype";
    /**
     * Holds 1 to 4 as returned by checkConditionType and is sent back in the result under
     * BACKINTENTKEY_INT_CONDITIONTYPE.
     */
    private int typeId = 1;//参照EnumConditionType
    private View id_report_father_ll, id_photo_update, id_video_update, id_photo_tv, id_video_tv;
    private View transcribe_vedio_press;
    private TextView id_photo_text_tv, id_video_text_tv, text_title;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * Read by onTouch to decide whether a press records, and by setVedioResult to decide what the
     * result carries.
     */
    private int currentType = TYPE_PHOTO;


    /**********************拍摄视频**************************/
    private MediaRecorder mediarecorder;// 录制视频的类
    /**
     * Set once in initData from uptimeMillis, so every recording made in this activity instance
     * writes to the same file.
     */
    private String path;
    public static final int RECORD_WIDTH = 640;
    public static final int RECORD_HEIGHT = 480;
    private Timer timer;
    /**
     * Limit in seconds; the Handler compares elapsed milliseconds against transcribeVedioTime *
     * 1000.
     */
    private int transcribeVedioTime = 10;
    private TextView transcribeVedioCancelTv;
    /**
     * Resting Y of the shutter button, captured in surfaceCreated after layout; it is the lower
     * bound for dragging and the position restored on release.
     */
    private float initTranscribeVedio;
    /**
     * Full width of the progress bar, measured in surfaceCreated; the bar shrinks from this width
     * as recording time passes.
     */
    private float maxPress;
    private float oldY;
    /**
     * Bound to the main looper because the field is created while the activity is built. Message 1
     * carries elapsed milliseconds from the timer thread, and message 2 resets the bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //主要功能代码
                    Long mss = (Long) msg.obj;
                    // At the limit the recording is stopped and returned at once, so a user who
                    // keeps holding still gets a 10-second clip.
                    if (mss >= transcribeVedioTime * 1000) {
                        cancelRecordTime();
                        endRecording();
                        setVedioResult();
                    }
                    // Example: mss = 2500 gives precent 0.25, so the bar width becomes 75% of
                    // maxPress.
                    double precent = (double) mss / (transcribeVedioTime * 1000);
                    transcribe_vedio_press.getLayoutParams().width = (int) (maxPress - (maxPress * precent));
                    transcribe_vedio_press.requestLayout();
                    break;
                case 2:
                    transcribe_vedio_press.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    transcribe_vedio_press.requestLayout();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportcamera);
        context = this;
        Log.d(TAG, "capturePhoto  666");
        // initData must run before initView, because initView reads moveCarType and
        // reportCameraType. initListener needs the views that initView binds.
        initData();
        initView();
        initListener();
        // typeId comes from the extras or defaults to 1. If no enum matches, getEnumById returns
        // null and no button is highlighted, but typeId keeps the extra's value.
        EnumConditionType conditionType = EnumConditionType.getEnumById(typeId);
        if (conditionType != null) {
            checkConditionType(conditionType);
        }
        // Runs after setReportCameraType, and chooseUpdateRoadType changes the visibility of
        // id_video_update again, so the mode set here wins.
        setChooseType();
        Log.d(TAG, "capturePhoto  7777");
        // Asked last. openCamera copes with the surface being created before or after the grant.
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * "1" changes the title to 拍照 and adds result_path to a photo result.
     */
    private String moveCarType = "0";// moveCarType == 1 是挪车页面的拍照

    /**
     * If the user dismisses the prompt without choosing "never", this method calls itself to ask
     * again. A "never" answer or closing the dialog finishes the activity.
     */
    private void requestPermission() {
        PermissionUtils.requestPermission(new RxPermissions(this), ReportCameraActivity.this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onClickAsker(boolean isNever) {
                if (isNever) {
                    finish();
                } else {

                    requestPermission();
                }
            }

            @Override
            public void onCloseDialog() {
                finish();
            }
        }, Manifest.permission.CAMERA);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Opens the camera only once. Preview starts here only if the surface already exists;
     * otherwise surfaceCreated starts it. This covers either order of permission grant and surface
     * creation. A camera that does not open shows the failure dialog.
     */
    private void openCamera() {
        if (camera == null) {
            camera = getCamera(mCameraId);
            if (camera == null) {
                showDialog();
            } else if (surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        }
    }

    /**
     * Returns null on any failure to open, such as the camera being busy or missing, so the caller
     * can show the failure dialog.
     */
    private Camera getCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {

        }
        return camera;
    }

    /**
     * "result_photo" selects photo; any other non-empty value selects video; a missing or empty
     * value selects photo.
     */
    private void setChooseType() {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("result_photo")) {
                chooseUpdateRoadType(TYPE_PHOTO);
            } else {
                chooseUpdateRoadType(TYPE_VIDEO);
            }
        } else {
            chooseUpdateRoadType(TYPE_PHOTO);
        }
    }

    private void initData() {
        // The file sits in a "panda" folder under external storage; this method does not create
        // the folder.
        path = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.getPath() + File.separator + "panda" + File.separator + SystemClock.uptimeMillis() + ".mp4";
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            //result_type  -->  type为    拍摄照片     还是    拍摄视频
            type = bundle.getString("result_type", "");
            Log.w("infos", "type-->:" + type);
            //report_camera_type type为    拍摄照片     还是    拍摄视频
            reportCameraType = bundle.getString("report_camera_type", "");
            //路况类型 -->     拥堵      事故        施工
            typeId = bundle.getInt("typeId", 1);


            moveCarType = bundle.getString("is_move_car", "0");
        }
    }

    private void initView() {
        imgClose = findViewById(R.id.reportcamera_img_close);
        imgTakePic = findViewById(R.id.reportcamera_img_takepic);
        imgJam = findViewById(R.id.reportcamera_img_jam);
        imgAccident = findViewById(R.id.reportcamera_img_accident);
        imgConstruct = findViewById(R.id.reportcamera_img_construct);
        surfaceView = findViewById(R.id.reportcamera_surface_preview);
        imageQP = findViewById(R.id.reportcamera_vedio_construct);
        id_photo_update = findViewById(R.id.id_photo_update);
        id_photo_text_tv = findViewById(R.id.id_photo_text_tv);
        text_title = findViewById(R.id.text_title);
        if (!TextUtils.isEmpty(moveCarType) && moveCarType.equals("1")) {
            text_title.setText("拍照");
        } else {
            text_title.setText(context.getResources().getString(R.string.reportcamera_title));
        }
        id_video_update = findViewById(R.id.id_video_update);
        id_video_text_tv = findViewById(R.id.id_video_text_tv);
        id_video_tv = findViewById(R.id.id_video_tv);
        id_photo_tv = findViewById(R.id.id_photo_tv);
        transcribe_vedio_press = findViewById(R.id.transcribe_vedio_press);
        transcribeVedioCancelTv = findViewById(R.id.transcribe_vedio_cancel_tv);

        // Sizes the preview view to 4:3 before its holder is taken.
        doStartSize();
        // Push-buffer type is required for camera preview on old API levels and is ignored on
        // newer ones.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Kept in a field so openCamera and startRecording can reach it; surfaceCreated assigns it
        // again.
        surfaceHolder = surfaceView.getHolder();
        id_report_father_ll = findViewById(R.id.id_report_father_ll);
        setReportCameraType();

    }

    /**
     * 设置拍摄类型
     */
    private void setReportCameraType() {
        // Both branches hide the condition-type row. Photo-only mode also hides the video tab, and
        // any other value shows the video tab and hides the photo label.
        if ("type_report_camera_image".equals(reportCameraType)) {
            id_report_father_ll.setVisibility(View.GONE);
            id_video_update.setVisibility(View.GONE);
        } else {
            id_report_father_ll.setVisibility(View.GONE);
            id_video_update.setVisibility(View.VISIBLE);
            id_photo_text_tv.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        imgClose.setOnClickListener(this);
        imgTakePic.setOnClickListener(this);
        imgJam.setOnClickListener(this);
        imgAccident.setOnClickListener(this);
        imgConstruct.setOnClickListener(this);
        imageQP.setOnClickListener(this);
        id_photo_update.setOnClickListener(this);
        id_video_update.setOnClickListener(this);
        // Registers the surface callbacks that start and stop the preview.
        surfaceView.getHolder().addCallback(this);
        // The shutter has both listeners. In video mode onTouch consumes ACTION_DOWN, so the
        // view's own press and click handling is not started by a recording press.
        imgTakePic.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reportcamera_img_close) {
            finish();
        } else if (id == R.id.reportcamera_img_takepic) {
            // Example: clicks at 5000 ms and 6500 ms differ by 1500, so the second is ignored.
            // firstTime is updated even if takePicture throws.
            secondTime = System.currentTimeMillis();
            L.i(TAG, "k_test onClick reportcamera_img_takepic  camera=" + camera + "  (secondTime - firstTime) = " + (secondTime - firstTime));
            if (camera != null && secondTime - firstTime > 2000) {
                try {
                    L.i(TAG, "k_test onClick reportcamera_img_takepic takePicture");
                    // The JPEG arrives later in onPictureTaken, because this activity is passed as
                    // the JPEG callback.
                    camera.takePicture(null, null, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                firstTime = System.currentTimeMillis();
            }
        } else if (id == R.id.reportcamera_img_jam) {
            // checkConditionType returns the new id and swaps the four button images so that only
            // the chosen one looks pressed.
            typeId = checkConditionType(EnumConditionType.拥堵);
        } else if (id == R.id.reportcamera_img_accident) {
            typeId = checkConditionType(EnumConditionType.事故);
        } else if (id == R.id.reportcamera_img_construct) {
            typeId = checkConditionType(EnumConditionType.施工);
        } else if (id == R.id.reportcamera_vedio_construct) {
            typeId = checkConditionType(EnumConditionType.奇葩);
        } else if (id == R.id.id_photo_update) {//上传照片按钮
            chooseUpdateRoadType(TYPE_PHOTO);
        } else if (id == R.id.id_video_update) {//上传视频按钮
            chooseUpdateRoadType(TYPE_VIDEO);
        }
    }

    /**
     * Shows one tab and hides the other, colours the active label orange, swaps the shutter
     * drawable, and records the mode in currentType.
     */
    private void chooseUpdateRoadType(int type) {
        if (type == TYPE_PHOTO) {
            setPhotoVisible(View.VISIBLE);
            setPhoteTextColor(getResources().getColor(R.color.orange));
            setVideoVisible(View.GONE);
            setVideoTextColor(getResources().getColor(R.color.white));
            setImgTakePic(R.drawable.selector_reportcamera_icon_takepic);
            currentType = TYPE_PHOTO;
        } else {
            setPhotoVisible(View.GONE);
            setPhoteTextColor(getResources().getColor(R.color.white));
            setVideoVisible(View.VISIBLE);
            setVideoTextColor(getResources().getColor(R.color.orange));
            imgTakePic.setBackgroundResource(R.drawable.ic_video_click);
            setImgTakePic(R.drawable.ic_video_click);
            currentType = TYPE_VIDEO;
        }
    }

    private void setImgTakePic(int resId) {
        imgTakePic.setBackgroundResource(resId);
    }

    private void setPhoteTextColor(int color) {
        id_photo_text_tv.setTextColor(color);
    }

    private void setVideoTextColor(int color) {
        id_video_text_tv.setTextColor(color);
    }

    private void setPhotoVisible(int visible) {
        id_photo_tv.setVisibility(visible);
        id_photo_update.setVisibility(visible);
    }

    private void setVideoVisible(int visible) {
        id_video_tv.setVisibility(visible);
        id_video_update.setVisibility(visible);
    }

    @Override
    public void surfaceChanged(SurfaceHolder capturePhoto, int arg1, int arg2, int arg3) {
    }

    /**
     * If permission has not been granted yet, camera is null; startPreview then fails silently,
     * and openCamera starts the preview later. Button position and bar width are read here because
     * layout has finished by now.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            L.i(TAG, "--->>>Camera.open");
            startPreviewOperation(holder);
            //初始高度
            initTranscribeVedio = imgTakePic.getY();
            //最大宽度
            maxPress = transcribe_vedio_press.getMeasuredWidth();
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    private void startPreviewOperation(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        startPreview(camera, holder);
    }

    /**
     * Example: a 1080-pixel-wide screen gives 1080 * 640 / 480 = 1440. Multiplying before dividing
     * avoids integer truncation of the 4:3 ratio.
     */
    private void doStartSize() {
        int width = CommonUtils.getScreenWidth(this);
        int height = CommonUtils.getScreenHeight(this);
        // 4 : 3 的模式去拍摄
        int currentHeight = width * RECORD_WIDTH / RECORD_HEIGHT;
        CommonUtils.setViewSize(surfaceView, currentHeight, height);
    }

    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            // Parameters must be set before the preview starts. A failure with an open camera
            // shows the failure dialog; with none yet (permission still asked) openCamera starts it.
            CameraUtil.getInstance().setCameraParamsAndGetVideoSize(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, camera);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                showDialog();
            }
        }
    }

    /**
     * Only the confirm button closes the activity; cancel does nothing.
     */
    private void showDialog() throws Resources.NotFoundException {
        String title = context.getResources().getString(R.string.offline_open_wifi_title);
        String content = context.getResources().getString(R.string.open_camera_fail);
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr(title);
        entify.setContentStr(content);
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
        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(entify);
        factory.createDialog().show();
    }

    /**
     * Recording and the timer are stopped first because the recorder is using the camera. Removing
     * the callback means surfaceCreated will not be called again for this holder. Clearing camera
     * lets a later openCamera call open it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != camera) {
            cancelRecordTime();
            endRecording();
            holder.removeCallback(this);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera arg1) {
        L.i(TAG, "k_test onPictureTaken data:" + data);
        // Decoding and saving run off the main thread, with a progress dialog shown meanwhile. The
        // result is returned only if saving succeeded.
        new AsyncTask<Void, Void, Void>() {
            // saved is written in doInBackground and read in onPostExecute; AsyncTask orders these
            // steps, so the flag is seen correctly.
            private DialogProgress dialogProgress;
            private boolean saved;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress = new DialogProgress(context);
                dialogProgress.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Bitmap bm = resizeBitmap(data);
                    saveBmp(bm);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dialogProgress.dismiss();
                if (saved) {
                    setVedioResult();
                }
            }
        }.execute();

    }

    /**
     * In portrait the bitmap is rotated by 90 degrees and scaled by 0.8, or by 0.4 if it is at
     * least 1000 pixels wide. Example: 1920x1080 becomes 768x432 and is then rotated to 432x768.
     * It is then written as JPEG at quality 80 to PATH_TEMPPIC.
     */
    private void saveBmp(Bitmap bm) throws IOException {
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(90);
            if (bm.getWidth() < 1000) {
                matrix.postScale(0.8f, 0.8f);
            } else {
                matrix.postScale(0.4f, 0.4f);
            }
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        File f = new File(PATH_TEMPPIC);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // compress has already written all bytes into the stream, so recycling before flush does
        // not lose data.
        bm.recycle();
        bos.flush();
        bos.close();
    }

    private void setPictureDegreeZero(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 修正图片的旋转角度，设置其不旋转。这里也可以设置其旋转的角度，可以传值过去，
            // 例如旋转90度，传值ExifInterface.ORIENTATION_ROTATE_90，需要将这个值转换为String类型的
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "no");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first pass decodes only the bounds and allocates no pixels; the second pass decodes at
     * the sample size computed from the screen size.
     */
    private Bitmap resizeBitmap(byte[] data) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, AndroidUtil.getScreenWidth(context), AndroidUtil.getScreenHeight(context));
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 照片的宽高和比例，自己设置，如果本身照片宽高低于设置值，则不进行压缩
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final float width = options.outWidth;
        final float height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round(height / reqHeight);
            final int widthRatio = Math.round(width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.autoFocus(null);
    }

    /**
     * 设置路况类型
     */
    private int checkConditionType(EnumConditionType type) {
        int typeId = 0;
        switch (type) {
            case 拥堵:
                typeId = 1;
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam_press);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
                imageQP.setImageResource(R.drawable.ic_qp_default);
                break;
            case 事故:
                typeId = 2;
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident_press);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
                imageQP.setImageResource(R.drawable.ic_qp_default);
                break;
            case 施工:
                typeId = 3;
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct_press);
                imageQP.setImageResource(R.drawable.ic_qp_default);
                break;
            case 奇葩:
                typeId = 4;
                imageQP.setImageResource(R.drawable.ic_qp_click);
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
                break;
        }
        return typeId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Photo mode hands the event to the activity's own touch handling, which leaves the view
        // to perform the normal click.
        if (currentType == TYPE_PHOTO) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        boolean isAction = true;
        float translate;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                L.d(TAG, "--->>>ACTION_DOWN");
                // The first tick arrives one second after the press, and the recorder starts right
                // after the timer.
                startRecordTime();
                oldY = motionEvent.getY();
                transcribeVedioCancelTv.setVisibility(View.VISIBLE);
                //start
                startRecording(camera, 0, path);
                break;
            case MotionEvent.ACTION_MOVE:
                L.d(TAG, "--->>>ACTION_MOVE");
                // The button follows the finger vertically, but only while it stays between 0 and
                // its resting Y. Example: resting at 800, a drag of -50 moves it to 750, and moves
                // below 800 are refused.
                float moveY = motionEvent.getY();
                translate = moveY - oldY;
                float currentY = imgTakePic.getY() + translate;
                if (currentY > 0 && currentY < initTranscribeVedio) {
                    imgTakePic.setY(imgTakePic.getY() + translate);
                }
                break;
            case MotionEvent.ACTION_UP:
                L.d(TAG, "--->>>ACTION_UP");
                float moveY1 = motionEvent.getY();
                translate = moveY1 - oldY;
                float currentY1 = imgTakePic.getY();
                imgTakePic.setY(initTranscribeVedio);
                //end
                endRecording();
                cancelRecordTime();
                transcribeVedioCancelTv.setVisibility(View.GONE);
                L.d(TAG, "--->>>translate + currentY:" + (translate + currentY1));
                // 上滑到顶部之外视为取消录制
                if (!(translate + currentY1 < 0)) {
                    setVedioResult();
                }
                isAction = false;
                break;
            default:
                isAction = false;
                break;
        }
        return isAction;
    }

    /**
     * 开始录制视频
     */
    public Boolean startRecording(Camera camera, int phoneORientation, String vedioFilePath) {
        if (this.camera == null) {
            return false;
        }
        synchronized (this.camera) {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return false;
            }
            try {
                this.camera.unlock();
            } catch (Exception e) {
            }

            if (mediarecorder == null) {
                mediarecorder = new MediaRecorder();
            } else {
                mediarecorder.reset();
            }
            mediarecorder.setCamera(this.camera);

            // MediaRecorder requires this order: sources before the output format, the format
            // before the encoders, and size, file and display before prepare.
            mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置摄像头
            mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // 0 gives a 90-degree hint, 1 gives 270, and any other value sets no hint.
            if (phoneORientation == 0) {
                mediarecorder.setOrientationHint(90);
            } else if (phoneORientation == 1) {
                mediarecorder.setOrientationHint(270);
            }
            mediarecorder.setVideoSize(RECORD_WIDTH, RECORD_HEIGHT);

            mediarecorder.setOutputFile(vedioFilePath);
            mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
            try {

                mediarecorder.prepare();
                mediarecorder.start();

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Called on save success, on release and at the time limit. A missing video file returns
     * without setting a result or finishing, so the user stays on the screen.
     */
    private void setVedioResult() {
        Intent intent = new Intent();
        if (currentType == TYPE_PHOTO) {
            intent.putExtra(BACKINTENTKEY_INT_CONDITIONTYPE, typeId);
            intent.putExtra(REPORT_PHONE, true);
            if (!TextUtils.isEmpty(moveCarType) && moveCarType.equals("1")) {
                intent.putExtra("result_path", PATH_TEMPPIC);
            }
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            intent.putExtra("result_path", path);
            intent.putExtra(BACKINTENTKEY_INT_CONDITIONTYPE, typeId);
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * The timer thread is a daemon thread. The task records its own start time, waits 1000 ms, and
     * then posts the elapsed time every 100 ms.
     */
    private void startRecordTime() {
        timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {

            private long milliSecond = System.currentTimeMillis();

            @Override
            public void run() {
                long milli = (System.currentTimeMillis() - milliSecond);
                Message message = mHandler.obtainMessage(1, milli);
                mHandler.sendMessage(message);
            }
        };
        timer.scheduleAtFixedRate(timerTask, 1000, 100);
    }

    private void cancelRecordTime() {
        if (timer != null) {
            timer.cancel();
            // Drops ticks already queued, so a stale tick cannot trigger the time limit after
            // stopping, and then resets the bar.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * The camera is locked back to the app before the recorder stops. Failures, such as stopping
     * too soon after start, are swallowed; the recorder is then released and its output file
     * deleted.
     */
    private void endRecording() {
        if (camera == null) {
            return;
        }
        synchronized (camera) {
            try {
                camera.lock();
                // If no recorder exists, for example on a second call after the time limit, this
                // throws NullPointerException; the catch then finds mediarecorder null and does
                // nothing.
                mediarecorder.stop();
                mediarecorder.reset();
                mediarecorder.release();
                mediarecorder = null;
            } catch (Exception e) {
                if (mediarecorder != null) {
                    mediarecorder.release();
                    mediarecorder = null;
                    new File(path).delete();
                }
            }
        }
    }

    /**
     * 获得宽度最接近 屏幕宽度 * 期望比例 的尺寸
     *
     * @param supposeRatio 期望的比例
     */
    private Camera.Size getCurrentScreenSize(List<Camera.Size> sizes, int supposeRatio) {
        Camera.Size bestSize = null;

        if (sizes != null && sizes.size() > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int supposeWidth = dm.widthPixels * supposeRatio;
            int size = sizes.size();
            int distance[] = new int[size];
            int i = 0;
            for (Camera.Size currentSize : sizes) {
                distance[i] = Math.abs(currentSize.width - supposeWidth);
                i++;
            }
            int bestIndex = 0;
            int temp = 0;
            for (int index = 0; index < distance.length; index++) {
                if (index == 0) {
                    temp = distance[index];
                    bestIndex = index;
                } else if (distance[index] < temp) {
                    temp = distance[index];
                    bestIndex = index;
                }
            }
            bestSize = sizes.get(bestIndex);
        }

        return bestSize;
    }
}
