/*
 * Records a video from the back camera while the user holds a button down, shows a progress bar
 * that shrinks as time passes, and returns the file path as the activity result. onCreate loads
 * the views, binds the touch and surface callbacks, then reads the time limit and output path from
 * the intent. Once the surface exists the camera is opened, configured and previewing, and isInit
 * lets touches through. A press starts a background timer and the MediaRecorder; the timer's ticks
 * reach mHandler, which updates the bar. Releasing the button, reaching the time limit, or losing
 * the surface stops recording.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TranscribeVedioActivity extends BaseThemeActivity implements View.OnClickListener {

    protected final String TAG = this.getClass().getName();
    private static final String FAIL_TO_CONNECT_TO_CAMERA_SERVICE = "Fail to connect to camera service";
    /**
     * Intent extra key under which the recorded file path is returned with RESULT_OK.
     */
    public static final String RESULT_PATH = "result_path";
    /**
     * Optional input extra naming the output file; a generated path is used when it is absent or
     * empty.
     */
    public static final String VIDEO_PATH = "video_path";
    /**
     * Input extra giving the recording limit in seconds.
     */
    public static final String EXTRA_TRANSCRIBE_VEDIO_TIME = "transcribe_vedio_time";
    private SurfaceView transcribeVediosv;
    private MediaRecorder mediarecorder;// 录制视频的类
    private Camera mCamera;
    private ImageView transcribeVedioCloseIv;
    private Button transcribeVedioBtn;
    private TextView transcribeVedioCancelTv;
    /**
     * The button's Y when the surface was created; drags are limited by it and the button snaps
     * back to it on release.
     */
    private float initTranscribeVedio;
    private Timer timer;
    /**
     * Finger Y inside the button at the moment of the press, the origin for drag and release
     * maths.
     */
    private float oldY;
    /**
     * False until the camera is previewing and again after the surface is destroyed; touches are
     * ignored while false.
     */
    private boolean isInit = false;
    private int transcribeVedioTime;
    private View transcribe_vedio_press;
    /**
     * Full pixel width of the progress bar, measured once when the surface is created.
     */
    private float maxPress;
    private SurfaceHolder surfaceHolder;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_transcribe_vedio);
        loadView();
        bindListener();
        initData();
    }


    private void loadView() {
        transcribeVedioCloseIv=(ImageView)findViewById(R.id.transcribe_vedio_close);
        transcribeVedioBtn=(Button)findViewById(R.id.transcribe_vedio_btn);
        transcribeVedioCancelTv=(TextView)findViewById(R.id.transcribe_vedio_cancel_tv);
        transcribeVediosv=(SurfaceView)findViewById(R.id.transcribe_vedio_sv);
        transcribe_vedio_press= findViewById(R.id.transcribe_vedio_press);
        surfaceHolder = transcribeVediosv.getHolder();
        // Push buffers are needed for camera preview on older Android versions; newer ones ignore
        // the type.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    private void initData(){
        // Defaults to a 10 second limit when the extra is missing.
        transcribeVedioTime=getIntent().getIntExtra(EXTRA_TRANSCRIBE_VEDIO_TIME,10);
        path=getIntent().getStringExtra(VIDEO_PATH);
        if(path==null||path.equals("")){
            path=getVideoPath();
        }
    }

    /**
     * Builds the output path from the external storage root, a "panda/video" folder, the stored
     * phone number (or a new random 0 to 99 when none is stored), an underscore, the current time
     * in milliseconds and ".mp4". The folder is not created here.
     */
    public static String getVideoPath(){
        StringBuilder sBuilder=new StringBuilder();
        sBuilder.append(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.getPath());
        sBuilder.append(File.separator);
        sBuilder.append("/panda/video/");
        sBuilder.append(File.separator);
        sBuilder.append(SharedPreferencesUtil.getString("WEIBO_PHONE", new Random().nextInt(100)+""));
        sBuilder.append("_");
        sBuilder.append(System.currentTimeMillis());
        sBuilder.append(".mp4");
        return sBuilder.toString();
    }

    private void bindListener() {
        transcribeVedioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.i(TAG, "--->>>isInit:"+isInit);
                // Returning false leaves ACTION_DOWN unconsumed, so no move or up events of that
                // gesture reach this listener.
                if(!isInit){
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The timer starts before the recorder, so the bar's clock begins at the
                        // press.
                        startRecordTime();
                        oldY=event.getY();
                        transcribeVedioCancelTv.setVisibility(View.VISIBLE);
                        startRecording(mCamera,CameraInfo.CAMERA_FACING_BACK,path);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowY=event.getY();
                        float move=nowY-oldY;

                        // The drag is applied only while the new top stays above 0 and above the
                        // rest position, so the button can only move upward. Example: rest Y 800,
                        // finger 50 px up gives 750 and moves; 50 px down gives 850 and is
                        // ignored.
                        move=transcribeVedioBtn.getY()+move;
                        if(move>0&&move<initTranscribeVedio){
                            move=transcribeVedioBtn.getY()+(nowY-oldY);
                            transcribeVedioBtn.setY(move);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float up=event.getY();
                        // Button Y plus the finger's offset in it is the finger's position in the
                        // parent, so roll is that minus the press offset; it is read before the
                        // button is snapped back.
                        float roll=up-oldY+transcribeVedioBtn.getY() ;
                        transcribeVedioBtn.setY(initTranscribeVedio);
                        endRecording();
                        cancelRecordTime();
                        transcribeVedioCancelTv.setVisibility(View.GONE);
                        // A negative roll means the finger was dragged up near or past the top of
                        // the parent: no result is set and the activity stays open.
                        if(roll>=0){
                            setVedioResult();
                        }
                        return false;
                    default:
                        return false;
                }
                return true;
            }
        });

        transcribeVedioCloseIv.setOnClickListener(this);
        addSurfaceCallBack();
    }

    /**
     * After 300 ms on the main thread, sets RESULT_OK with the path only if the file exists, and
     * finishes either way.
     */
    private void setVedioResult(){
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run () {
                if(new File(path).exists()){
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_PATH, path);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

        }, 300);
    }

    /**
     * Message 1 carries the elapsed milliseconds as a Long from the timer thread; message 2
     * restores the bar to full width.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Long time = (Long) msg.obj;
                    // At the limit recording stops and the result is delivered; the bar is still
                    // updated below for this tick.
                    if (time >= (transcribeVedioTime * 1000)) {
                        cancelRecordTime();
                        endRecording();
                        setVedioResult();
                    }
                    // Example: a 10 second limit and 2500 ms elapsed give 0.25, so the bar is
                    // drawn at 75% of maxPress.
                    double proportion = (double) time / (transcribeVedioTime * 1000);
                    transcribe_vedio_press.getLayoutParams().width=(int) (maxPress-maxPress*proportion);
                    transcribe_vedio_press.requestLayout();
                    break;
                case 2:
                    transcribe_vedio_press.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
                    transcribe_vedio_press.requestLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A daemon timer sends its first tick 1000 ms after the press, then one every 100 ms;
     * milliSecond is captured when the task is built, so each tick carries the time since the
     * press.
     */
    private void startRecordTime() {
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            private long milliSecond = System.currentTimeMillis();

            @Override
            public void run() {
                Message message = mHandler.obtainMessage(1, System.currentTimeMillis() - milliSecond);
                mHandler.sendMessage(message);
            }
        }, 1000, 100);
    }



    private void cancelRecordTime(){
        if(timer!=null){
            timer.cancel();
            // Dropping queued ticks first keeps a late tick from shrinking the bar after message 2
            // has reset it.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessage(2);
        }
    }

    private void addSurfaceCallBack() {
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                L.i(TAG, "--->>>surfaceDestroyed");
                // Timer and recorder are stopped while mCamera is still set, because endRecording
                // does nothing once the camera is null.
                cancelRecordTime();
                endRecording();
                try {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    isInit=false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    L.i(TAG, "--->>>surfaceCreated");
                    // Opens the first back-facing camera; a missing permission or busy camera
                    // throws into the catch, which shows a toast and closes the activity.
                    mCamera = Camera.open();//获取摄像头实例
                    setParamsMatchScreen(mCamera);
                    mCamera.setPreviewDisplay(surfaceHolder);
                    // Rotates the landscape sensor image for the portrait screen.
                    mCamera.setDisplayOrientation(90);
                    mCamera.startPreview();//启动相机浏览
                    // Both values are stored before isInit is set, so the touch handler never
                    // reads them unset.
                    initTranscribeVedio=transcribeVedioBtn.getY();
                    maxPress=transcribe_vedio_press.getMeasuredWidth();
                    isInit=true;
                    Log.i("aaaaaaaaaa", maxPress+" "+transcribeVedioTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "sssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
                    ToastUtil.makeText(TranscribeVedioActivity.this, "摄像头没有权限!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }
        });
    }

    /**
     * Chooses preview and picture sizes and auto flash, then applies them in one setParameters
     * call; does nothing for a null camera.
     */
    private void setParamsMatchScreen(Camera camera){
        if(camera!=null){
            Parameters parameters = camera.getParameters();
            int previewWidth = parameters.getPreviewSize().width;
            int previewHeight = parameters.getPreviewSize().height;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //当前设备屏幕宽高比
            int screenwidth = dm.heightPixels;
            int screenhight = dm.widthPixels;

            List<Size> sizeList = parameters.getSupportedPreviewSizes();
            // Only sizes whose aspect ratio is narrower than the screen's qualify, and one
            // replaces the current pick when its height is greater or the pick's height equals the
            // screen's short side. Example: on 1080x1920, with 640x480 current, 1280x720 (ratio
            // 1.78) is skipped and 1440x1080 (1.33) is taken; after that any later qualifying size
            // replaces it.
            if (sizeList.size() > 1) {
                Iterator<Size> itor = sizeList.iterator();
                while (itor.hasNext()) {
                    Size cur = itor.next();
                    double swh=(double)(cur.width)/(double)(cur.height);
                    double sw = (double) (screenwidth) / (double) (screenhight);
                    if (swh < sw) {
                        if (screenhight == previewHeight
                                || (screenhight - cur.height) < (screenhight - previewHeight)) {
                            previewWidth = cur.width;
                            previewHeight = cur.height;
                        }
                    }
                }
            }
            //设置预览尺寸参数
            parameters.setPreviewSize(previewWidth, previewHeight);

            /*获取所支持的照片尺寸参数*/
            List<Size> pictureSizeList = parameters.getSupportedPictureSizes();
            int pictureWidth = parameters.getPictureSize().width;
            int pictureHeight = parameters.getPictureSize().height;
            // Keeps the last supported picture size sharing a width or a height with the chosen
            // preview; otherwise the current picture size stays.
            for (Size cur : pictureSizeList) {
                if (previewWidth == cur.width || previewHeight == cur.height) {
                    pictureWidth = cur.width;
                    pictureHeight = cur.height;
                }
            }
            //设置照片尺寸参数
            parameters.setPictureSize(pictureWidth, pictureHeight);
            //设置闪光灯为自动模式
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Auto flash is set only when the camera lists it.
            if (flashModes != null && flashModes.contains(Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode("auto");
            }
            camera.setParameters(parameters);
        }

    }


    @Override
    protected void onDestroy () {
        super.onDestroy();
    }

    /**
     * Stops and releases the recorder and hands the camera back to this activity. Returns quietly
     * when the camera is already gone; every exception, including a stop() on a recorder that
     * never started, is swallowed; a recorder left after a failure is released and its output
     * file deleted.
     */
    private void endRecording(){
        try {
            if(mCamera == null){
                return;
            }
            synchronized (mCamera) {
                // The camera is locked back to this process before the recorder stops, so preview
                // keeps working afterwards.
                mCamera.lock();//锁定相机
                mediarecorder.stop();
                mediarecorder.reset();
                mediarecorder.release();
                mediarecorder = null;
                Log.i("", "k_test endRecording()");
            }
        } catch (Exception e) {
            if(mediarecorder != null){
                mediarecorder.release();
                mediarecorder = null;
                new File(path).delete();
            }
        }
    }

    /**
     * Prepares and starts recording into path, using mCamera; returns false when external storage
     * is not mounted or prepare or start fails, and true otherwise.
     */
    public Boolean startRecording(Camera camera, int cameraId, String path) {
        synchronized (mCamera) {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // The camera must be unlocked before MediaRecorder can take it; a failure
                        // here is ignored.
                        mCamera.unlock();
                    } catch (Exception x) {
                    }
                    // An existing recorder is reset and reused rather than rebuilt.
                    if(mediarecorder == null){
                        mediarecorder = new MediaRecorder();// 创建mediarecorder对象
                    }else{
                        mediarecorder.reset();//重置录制类
                    }
                    // 设置录制视频源为camera(相机)
                    mediarecorder.setCamera(mCamera);
                    //设置声音源为麦克风
                    mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    //设置视频源为相机
                    mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    //设置输出文件格式
                    mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    //设置所使用的视频编码格式
                    mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    //设置所使用的声音编码格式
                    mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    //设置录制视频的编码会特率
                    mediarecorder.setVideoEncodingBitRate(1024 * 1024);
                    //摄像头0代表的是后置摄像头，1代表的前置摄像头
                    if (cameraId == CameraInfo.CAMERA_FACING_BACK) {
                        // 90 degrees matches the portrait preview of the back camera; 270 is used
                        // for the front camera.
                        mediarecorder.setOrientationHint(90);
                    } else if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
                        mediarecorder.setOrientationHint(270);
                    }
                    //设置摄像视频尺寸
                    mediarecorder.setVideoSize(640, 480);
                    // Encoding is fixed at 640x480, independent of the preview size chosen
                    // earlier.
                    mediarecorder.setOutputFile(path);
                    // 指定使用SurfaceView来预览视频
                    mediarecorder.setPreviewDisplay(
                            surfaceHolder.getSurface());
                    try {
                        // 准备录制
                        mediarecorder.prepare();
                        // 开始录制
                        mediarecorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Finishing destroys the surface, whose callback stops recording and releases the
            // camera.
            case R.id.transcribe_vedio_close:
                finish();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics use the class name as the page name; onPause closes the same page.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

}
