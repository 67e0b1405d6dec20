/*
 * Publishes camera video to an RTMP address through a Tencent TXLivePusher that draws its preview
 * into a given TXCloudVideoView. The constructor creates the pusher and its config and registers a
 * call-state listener that pauses pushing while a call rings or is answered and resumes it when
 * the call ends. startPublisher sets the video quality, checks the URL, applies the config, makes
 * this object the push listener and starts the preview and the push. Push events feed a bounded
 * text log, and some event codes stop the push, change the config or post a LiveState on EventBus.
 * The host calls onResume, onStop and onDestory from its own lifecycle.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.dj.zigonglanternfestival.info.LiveState;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class LivePublisherPresenter implements ITXLivePushListener {
    private static final String TAG = LivePublisherPresenter.class.getSimpleName();
    /**
     * Holds the Activity given to the constructor, typed as Context, and is used for system
     * services, resources and toasts.
     */
    private Context activity;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    private String rtmpUrl;
    private TXCloudVideoView mCaptureView;
    private boolean mFrontCamera;
    /**
     * Set by startPublisher and cleared on event -1307; onResume and onStop resume or pause the
     * pusher only while it is true.
     */
    private boolean mVideoPublish;
    // 是否开启硬编码
    private boolean mHWVideoEncode = false;
    private int userId;
    private String play_url;
    /**
     * Nothing in this class assigns it, so every posted LiveState carries -1.
     */
    private int position=-1;

    /**
     * Kept in a field so that onDestory can pass this same instance with LISTEN_NONE to unregister
     * it.
     */
    final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //电话挂断
                    if (mLivePusher != null) {
                        mLivePusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //电话接听
                    if (mLivePusher != null) {
                        mLivePusher.pausePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //电话正在响铃
                    if (mLivePusher != null) {
                        mLivePusher.pausePusher(); //暂停推流
                    }
                    break;
            }
        }
    };

    /**
     * The call listener is registered at once, so calls pause the pusher even before publishing
     * starts; it stays registered until onDestory runs.
     */
    public LivePublisherPresenter(Activity activity,
                                  TXCloudVideoView videoView,
                                  boolean frontCamera,
                                  String rtmpUrl,String play_url,int userId) {
        this.activity = activity;
        this.mCaptureView = videoView;
        this.mFrontCamera = frontCamera;
        this.rtmpUrl = rtmpUrl;
        this.play_url = play_url;
        this.userId = userId;

        //推流器初始化
        mLivePusher = new TXLivePusher(this.activity);
        mLivePushConfig = new TXLivePushConfig();

        //来电监听
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    public boolean isPushing() {
        return mLivePusher.isPushing();
    }

    public TXLivePusher getLivePusher() {
        return mLivePusher;
    }

    /**
     * While pushing, the camera is toggled with switchCamera and the argument is not consulted;
     * otherwise the choice is stored for the next start.
     */
    public void setFrontCamera(boolean isFrontCamera) {
        if (mLivePusher.isPushing()) {
            mLivePusher.switchCamera();
        } else {
            mFrontCamera = isFrontCamera;
            mLivePushConfig.setFrontCamera(isFrontCamera);
        }
    }

    /**
     * The quality is set before startPublishRtmp applies the config, and the result is false when
     * the URL is rejected.
     */
    public void startPublisher() {
        L.i(TAG, "--->>>startPublisher mFrontCamera:" + mFrontCamera);
        FixOrAdjustBitrate();
        mVideoPublish = startPublishRtmp();
    }

    /**
     * Does nothing unless a push is running; the listener is detached before stopPusher so no
     * further events arrive here, and any exception is printed and swallowed.
     */
    public void stopPublisher() {
        try {
            if (mLivePusher != null && mLivePusher.isPushing()) {
                mLivePusher.stopCameraPreview(true);
                mLivePusher.setPushListener(null);
                mLivePusher.stopPusher();
                mCaptureView.setVisibility(View.GONE);
            }else {
                L.i(TAG, "--->>>stopPublisher false");
            }
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }

    public void FixOrAdjustBitrate() {
        L.i(TAG, "--->>>FixOrAdjustBitrate");
        if (mLivePushConfig == null || mLivePusher == null || mLivePusher == null) return;
        mLivePusher.setVideoQuality(3, false, false);

        //标记开启硬件编码
        if(Build.VERSION.SDK_INT >= 18) {
            mHWVideoEncode = true;
        }
    }

    private boolean startPublishRtmp() {
        L.i(TAG, "--->>>startPublishRtmp2");
        if (TextUtils.isEmpty(rtmpUrl) || !rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            mVideoPublish = false;
            Toast.makeText(activity.getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The view is made visible before startCameraPreview draws into it.
        mCaptureView.setVisibility(View.VISIBLE);
        //打开或关闭前置摄像头
        mLivePushConfig.setFrontCamera(mFrontCamera);

        mLivePushConfig.setCustomModeType(0);
        // The pause image is set twice: first with two numbers, then with the bitmap decoded from
        // pause_publish.
        mLivePushConfig.setPauseImg(300,10);
        Bitmap bitmap = decodeResource(activity.getResources(), R.drawable.pause_publish);
        mLivePushConfig.setPauseImg(bitmap);
        // 暂停时同时暂停视频和音频
        mLivePushConfig.setPauseFlag(3);
        mLivePushConfig.setConnectRetryCount(3);
        mLivePushConfig.setConnectRetryInterval(3);

        // setConfig comes before the listener, preview and startPusher, so the push starts with
        // the settings above.
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setPushListener(this);
        mLivePusher.startCameraPreview(mCaptureView);
        mLivePusher.startPusher(rtmpUrl.trim());

        // The version string is split on dots and non-numeric parts are dropped, so "5.4.123"
        // gives [5, 4, 123] and appends "rtmp sdk version:5.4.123 "; with fewer than three numeric
        // parts nothing is appended.
        int[] versions = java.util.Arrays.stream(TXLiveBase.getSDKVersionStr().split("\\.")).filter(v -> v.matches("\\d+")).mapToInt(Integer::parseInt).toArray();
        if (versions != null && versions.length >= 3) {
            mLogMsg.append(String.format("rtmp sdk version:%d.%d.%d ", versions[0], versions[1], versions[2]));
        }
        L.i(TAG, "--->>>rtmpUr3:" + rtmpUrl);
        appendEventLog(0, "点击推流按钮！");
        return true;
    }

    /**
     * openRawResource fills the TypedValue with the resource's density, and using it as
     * inTargetDensity decodes the bitmap at that density instead of scaling it to the screen.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }


    /**
     * Rolling event log; entries are appended as "\n[time]message" and old ones are dropped once
     * the text passes 3000 characters.
     */
    StringBuffer mLogMsg = new StringBuffer("");
    private final int mLogMsgLenLimit = 3000;

    /**
     * The event number only reaches the log line; the buffer keeps the time and the message.
     */
    protected void appendEventLog(int event, String message) {
        String s = "receive event: " + event + ", " + message;
        L.i(TAG, s);
        String date = new SimpleDateFormat("HH:mm:ss.SSS").format(System.currentTimeMillis());
        // Each entry starts with a newline, so indexOf returns 0 at the head; it is bumped to 1 to
        // drop that newline, and the next pass deletes the rest of the oldest entry up to the next
        // newline.
        while (mLogMsg.length() > mLogMsgLenLimit) {
            int idx = mLogMsg.indexOf("\n");
            if (idx == 0) {
                idx = 1;
            }
            mLogMsg = mLogMsg.delete(0, idx);
        }


        // Trimming happens before this append, so the buffer can exceed the limit by the length of
        // the newest entry.
        mLogMsg = mLogMsg.append("\n[" + date + "]" + message);

        L.i(TAG, "--->>>mLogMsg:"+mLogMsg);
    }

    /**
     * Lays out three rows of three padded columns plus a server line; int keys missing from the
     * Bundle read as 0.
     */
    protected String getNetStatusString(Bundle status) {
        return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"));
    }

    @Override
    public void onPushEvent(int i, Bundle bundle) {

        appendEventLog(i, bundle.getString("EVT_DESCRIPTION"));

        if (i < 0) {
            L.i(TAG, "--->>>onPushEvent event:" + bundle.getString("EVT_DESCRIPTION"));
        }

        // Clearing the flag after stopping keeps onResume and onStop from touching the pusher.
        if (i == -1307) {
            stopPublisher();
            mVideoPublish = false;
            ToastUtil.makeText(activity.getApplicationContext(), "网络异常,在设置中切换其他网络试试!", Toast.LENGTH_LONG).show();
        } else if (i == 1103) {
            ToastUtil.makeText(activity.getApplicationContext(), bundle.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
            mHWVideoEncode = false;
            // This changes only the stored config, which reaches the pusher through setConfig in
            // startPublishRtmp.
            mLivePushConfig.setHardwareAcceleration(0);
        } else if (i == 1002){
            // Only true is ever posted from this class.
            postLiveState(true);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        bundle.getString("EVT_DESCRIPTION");
        // The status text is only logged.
        String netStatus = getNetStatusString(bundle);
        L.i(TAG, "--->>>netMessage:" + netStatus);
    }

    public void onResume() {
        if (mCaptureView != null) {
            mCaptureView.onResume();
        }
        if (mVideoPublish && mLivePusher != null) mLivePusher.resumePusher();
    }

    public void onStop() {
        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
        if (mVideoPublish && mLivePusher != null) mLivePusher.pausePusher();
    }

    /**
     * Releases the video view and unregisters the phone-state listener from the
     * TelephonyManager.
     */
    public void onDestory() {
        if (mCaptureView != null) {
            mCaptureView.onDestroy();
        }
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops the call-state callbacks for this listener.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    private void postLiveState(boolean liveState1) {
        //通过EventBus通知直播状态
        LiveState liveState = new LiveState();
        liveState.setPosition(this.position);
        liveState.setOpenLiveState(liveState1);
        EventBus.getDefault().post(liveState);
    }
}
