/*
 * Binds the publisher screen's camera, hardware-encode, bitrate, flash, touch-focus and beauty
 * controls in the given Activity to a shared TXLivePusher and TXLivePushConfig. The constructor
 * stores these and calls init, which finds each view and attaches listeners that flip boolean
 * fields, swap button art and write into the config. Config edits reach the pusher through
 * setConfig, while the camera switch during a push, the flash and the beauty filter call the
 * pusher directly. The beauty sliders live in a BottomView built lazily by showFaceBeautyLayout,
 * and both sliders report to this class, which reapplies the two levels together.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.view.BottomView;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePublisherSetting implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = LivePublisherSetting.class.getSimpleName();

    private TXLivePushConfig mLivePushConfig;
    private TXCloudVideoView mCaptureView;
    private TXLivePusher mLivePusher;
    /**
     * Starts true; the camera button flips it, and the touch-focus button acts only while it is
     * false.
     */
    private boolean mFrontCamera = true;
    private boolean mVideoPublish;
    private boolean mHWVideoEncode = false;
    private boolean mFlashTurnOn = false;
    private boolean mTouchFocus = true; //手动和自动对焦之间的切换
    /**
     * Written by the dialog buttons in HWListConfirmDialog and read by the encode handler right
     * after that method returns.
     */
    private boolean mHWListConfirmDialogResult = false;

    private Button mBtnPlay;
    private Button mBtnFaceBeauty;
    private Button mBtnHWEncode;
    private Button mBtnBitrate;
    private Button mBtnFlashLight;
    private Button mBtnTouchFocus;
    private LinearLayout mBitrateLayout;
    private ScrollView mScrollView;
    private RadioGroup mRadioGroupBitrate;

    private Activity activity;
    private SeekBar mBeautySeekBar,mWhiteningSeekBar;

    /**
     * Every slider change sends both levels at once, so each field keeps the other slider's last
     * value; both start at 0.
     */
    private int mBeautyLevel = 0;
    private int mWhiteningLevel = 0;
    private BottomView beautyBV;

    public LivePublisherSetting(Activity activity, TXLivePusher mLivePusher, TXLivePushConfig mLivePushConfig, TXCloudVideoView mCaptureView ){
        this.activity = activity;
        this.mLivePusher = mLivePusher;
        this.mLivePushConfig = mLivePushConfig;
        this.mCaptureView = mCaptureView;
        init();
        L.i(TAG,"--->>>LivePublisherSetting");
    }
    
    private void init() {
        // Root clicks go to onClick, which only reads the view id.
        activity.findViewById(R.id.id_live_publisher_root_fl).setOnClickListener(this);
        
        mBtnFaceBeauty = (Button)activity.findViewById(R.id.btnFaceBeauty);
        mBtnFaceBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
            }
        });

        // Declared final so the anonymous listener can swap this button's background.
        final Button btnChangeCam = (Button) activity.findViewById(R.id.btnCameraChange);
        btnChangeCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While pushing, setFrontCamera ignores the flag and calls switchCamera, so the
                // flag is what keeps the icon in step with the live camera.
                mFrontCamera = !mFrontCamera;
                setFrontCamera(mFrontCamera);
                btnChangeCam.setBackgroundResource(mFrontCamera ? R.drawable.camera_change : R.drawable.camera_change2);
            }
        });

        mBtnHWEncode = (Button)activity.findViewById(R.id.btnHWEncode);
        // Alpha 255 marks hardware encoding as on and 100 as off, so the initial false value shows
        // the dimmed button.
        mBtnHWEncode.getBackground().setAlpha(mHWVideoEncode ? 255 : 100);

        mBtnHWEncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the value from before the tap so the later comparison can tell whether any
                // rollback undid the change. Example: on API 15 a tap sets true, then the level
                // check resets it to false, so bEnable equals the new value and no encode mode is
                // written.
                boolean bEnable = mHWVideoEncode;
                mHWVideoEncode = !mHWVideoEncode;
                mBtnHWEncode.getBackground().setAlpha(mHWVideoEncode ? 255 : 100);

                if (mHWVideoEncode && mLivePushConfig != null) {
                    if (android.os.Build.VERSION.SDK_INT < 16) {
                        Toast.makeText(activity.getApplicationContext(), "硬件加速失败，当前手机API级别过低（最低16）", Toast.LENGTH_SHORT).show();
                        mHWVideoEncode = false;
                    }else{
                        // For a device outside the supported list, the blocking dialog below
                        // decides whether to keep the hardware setting or roll it back.
                        if (!HWSupportList.isHWVideoEncodeSupport()) {
                            HWListConfirmDialog();
                            if (mHWListConfirmDialogResult) {
                                Toast.makeText(activity.getApplicationContext(), "尝试硬件编码，推流端/播放端画面可能异常！", Toast.LENGTH_SHORT).show();
                            } else {
                                mHWVideoEncode = false;
                                Toast.makeText(activity.getApplicationContext(), "取消硬件加速", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                if (bEnable != mHWVideoEncode) {
                    // Runs only when the final state differs from the starting one, and selects
                    // the hardware or software encode constant.
                    mLivePushConfig.setHardwareAcceleration(mHWVideoEncode ? TXLiveConstants.ENCODE_VIDEO_HARDWARE : TXLiveConstants.ENCODE_VIDEO_SOFTWARE);
                    if(!mHWVideoEncode)
                        Toast.makeText(activity.getApplicationContext(), "取消硬件加速", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity.getApplicationContext(), "开启硬件加速", Toast.LENGTH_SHORT).show();
                }
                // setConfig is called on every tap, even when the encode mode did not change.
                if (mLivePusher != null) {
                    mLivePusher.setConfig(mLivePushConfig);//更新config需要在setConfig之前
                }
            }
        });

        mBtnBitrate = (Button)activity.findViewById(R.id.btnBitrate);
        mBitrateLayout = (LinearLayout) activity.findViewById(R.id.layoutBitrate);
        mBtnBitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBitrateLayout.setVisibility(mBitrateLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mRadioGroupBitrate = (RadioGroup) activity.findViewById(R.id.resolutionRadioGroup);
        mRadioGroupBitrate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Any checked change applies the chosen preset and then closes the bitrate panel.
                FixOrAdjustBitrate();
                mBitrateLayout.setVisibility(View.GONE);
            }
        });

        mBtnFlashLight = (Button)activity.findViewById(R.id.btnFlash);
        mBtnFlashLight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mLivePusher != null) {
                    // The flag flips before the call and the icon follows the flag; a false return
                    // from turnOnFlashLight only adds a toast.
                    mFlashTurnOn = !mFlashTurnOn;
                    if (!mLivePusher.turnOnFlashLight(mFlashTurnOn)) {
                        Toast.makeText(activity.getApplicationContext(), "打开闪光灯失败（1）大部分前置摄像头并不支持闪光灯（2）该接口需要在启动预览之后调用", Toast.LENGTH_SHORT).show();
                    }
                    mBtnFlashLight.setBackgroundResource(mFlashTurnOn ? R.drawable.flash_off : R.drawable.flash_on);
                }
            }
        });

        mBtnTouchFocus = (Button)activity.findViewById(R.id.btnTouchFoucs);
        mBtnTouchFocus.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (!mFrontCamera) {//只有后置支持手动对焦
                    mTouchFocus = !mTouchFocus;
                    mLivePushConfig.setTouchFocus(mTouchFocus);
                    v.setBackgroundResource(mTouchFocus ? R.drawable.automatic : R.drawable.manual);
                    if (mLivePusher.isPushing()) { //推流中需要重启预览使配置生效
                        // Stopping and restarting the preview on mCaptureView is how a running
                        // push picks up the new touch-focus setting.
                        mLivePusher.stopCameraPreview(false);
                        mLivePusher.startCameraPreview(mCaptureView);
                    }
                    Toast.makeText(activity, mTouchFocus ? "已开启手动对焦" : "已开启自动对焦", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    public void setFrontCamera(boolean bFront) {
        // During a push the live camera is toggled; otherwise the requested side is only written
        // into the config.
        if (mLivePusher.isPushing()) {
            mLivePusher.switchCamera();
        } else {
            mLivePushConfig.setFrontCamera(bFront);
        }
    }

    /**
     * Blocks the caller until a button is pressed by running a nested Looper.loop on the calling
     * thread. setCancelable(false) means back presses and outside taps cannot close the dialog,
     * which would otherwise leave the loop running with no exception to end it.
     */
    protected void HWListConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("警告：当前机型不在白名单中,是否继续尝试硬编码？");

        // 按钮抛出异常以退出下方的 Looper.loop()，从而同步等待用户选择
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The result is stored before the throw, so the caller sees it once the
                        // exception has ended the loop.
                        mHWListConfirmDialogResult = true;
                        throw new RuntimeException();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mHWListConfirmDialogResult = false;
                        throw new RuntimeException();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();

        try{
            // Needs a thread that has a Looper; here it runs from a click handler, which is on the
            // thread that delivers the dialog's button events.
            Looper.loop();
        }
        catch(Exception e)
        {}
    }

    public void FixOrAdjustBitrate(){
        // If the group, config or pusher is absent, the call does nothing at all.
        if(mRadioGroupBitrate == null || mLivePushConfig == null || mLivePusher == null )
            return;

        // The checked button's tag must be a numeric string, because Integer.parseInt throws
        // NumberFormatException on anything else.
        RadioButton rb = (RadioButton) activity.findViewById(mRadioGroupBitrate.getCheckedRadioButtonId());

        String Codespeed = (String)rb.getTag();
        switch (Integer.parseInt(Codespeed)) {

        // Tag 1 is the adaptive preset: 360x640 with the bitrate auto-adjusted between 500 and
        // 1000, starting at 700, and the auto_bitrate icon.
        case 1:
            if (mLivePusher != null) {
                mLivePushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640); 
                mLivePushConfig.setAutoAdjustBitrate(true);
                mLivePushConfig.setMaxVideoBitrate(1000);
                mLivePushConfig.setMinVideoBitrate(500);
                mLivePushConfig.setVideoBitrate(700);
                mLivePusher.setConfig(mLivePushConfig);//更新config需要在setConfig之前
            }
            mBtnBitrate.setBackgroundResource(R.drawable.auto_bitrate);
            break;
            
        // Tags 2 to 4 are fixed presets: 360x640 at 700, 540x960 at 1000 and 720x1280 at 1500,
        // each shown with the fix_bitrate icon.
        case 2:
            if (mLivePusher != null) {
                mLivePushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(700);
                mLivePusher.setConfig(mLivePushConfig);//更新config需要在setConfig之前
            }
            mBtnBitrate.setBackgroundResource(R.drawable.fix_bitrate);
            break;
            
        case 3:
            if (mLivePusher != null) {
                mLivePushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_540_960);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(1000);
                mLivePusher.setConfig(mLivePushConfig);//更新config需要在setConfig之前
            }
            mBtnBitrate.setBackgroundResource(R.drawable.fix_bitrate);
            break;
        case 4:
            if (mLivePusher != null) {
                mLivePushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_720_1280);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(1500);
                mLivePusher.setConfig(mLivePushConfig);//更新config需要在setConfig之前
            }
            mBtnBitrate.setBackgroundResource(R.drawable.fix_bitrate);
            break;

        // Any other tag value leaves both the config and the icon unchanged.
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only reads the id, so a tap on the root layout has no effect.
        v.getId();
    }

    @Override
    public void onProgressChanged(SeekBar pSeekBar, int progress, boolean pFromUser) {
        // The seekbar id decides which level is updated; a bar with any other id updates neither
        // level, but the filter is still reapplied.
        if(pSeekBar.getId() == R.id.beauty_seekbar)
            mBeautyLevel = progress;
        else if(pSeekBar.getId() == R.id.whitening_seekbar)
            mWhiteningLevel = progress;
        if(mLivePusher != null)
            if(!mLivePusher.setBeautyFilter(TXLiveConstants.BEAUTY_STYLE_SMOOTH, mBeautyLevel, mWhiteningLevel, 0)){
                Toast.makeText(activity.getApplicationContext(), "当前机型的性能无法支持美颜功能", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Nothing is tracked, because levels are applied live in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar pSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar pSeekBar) {

    }

    public void showFaceBeautyLayout(){
        // The first call builds, shows and wires the panel, and later calls reshow the same view,
        // so slider positions and listeners carry over.
        if(beautyBV == null){
            beautyBV = new BottomView(activity, R.style.BottomViewTheme_Defalut, R.layout.layout_beauty_live);
            beautyBV.setAnimation(R.style.BottomToTopAnim);
            beautyBV.showBottomView(true);
            initBeautyBottomView();
        }else{
            beautyBV.show(true);
        }
    }

    private void initBeautyBottomView() {
        // Both sliders report to this class, and onProgressChanged tells them apart by view id.
        View beautyView = beautyBV.getView();
        mBeautySeekBar = (SeekBar) beautyView.findViewById(R.id.beauty_seekbar);
        mBeautySeekBar.setOnSeekBarChangeListener(this);
        mWhiteningSeekBar = (SeekBar) beautyView.findViewById(R.id.whitening_seekbar);
        mWhiteningSeekBar.setOnSeekBarChangeListener(this);
    }
}
