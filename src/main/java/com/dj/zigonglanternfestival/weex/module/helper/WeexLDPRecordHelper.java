/*
 * Records a voice clip for a Weex page and reports the uploaded result to JS. action(json, true)
 * reads the limit and minimum durations, writes a new file name into the shared Value.THUMB_VOICE,
 * and starts a RecorderHelper on Value.VOICE_DIR plus that name; action(json, false) stops it.
 * RecorderHelper then calls onRecorderStop, which posts START_RECOEDER to show an uploading
 * dialog. Next it calls onLoadingUpYun with the URL and a state, which replies to JS and posts
 * STOP_RECOEDER to dismiss the dialog. All dialog work goes through mHandler, so it runs on that
 * handler's looper.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.helper.RecorderHelper;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.voice.Value;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPRecordHelper implements RecorderHelper.onRecorderStopListener {
    public static final String TAG = WeexLDPRecordHelper.class.getSimpleName();
    private Context context;
    // 上传结束，关闭进度条
    public static final int STOP_RECOEDER = 4098;
    /**
     * Posted from onRecorderStop; the handler shows the "uploading" dialog for it.
     */
    public static final int START_RECOEDER = 4097;
    /**
     * These passed values apply only until the first start, which overwrites them with the JSON
     * values or with 10 and 2.
     */
    private long limit_record_duration = 60 * 1000, min_effect_duration = 200;
    // 录音开始的时间， 用于生成音频名称
    private long mStartVoiceTime = 0;
    private Dialog progressDialog;
    /**
     * Static, so each init call replaces the callback for every instance.
     */
    private static JSCallback callback;
    private RecorderHelper mRecorderHelper;

    /**
     * Bound to the looper of the creating thread; other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECOEDER:
                    onShowDialog();
                    break;
                case STOP_RECOEDER:
                    onDismiss();
                    break;
            }
        }
    };

    /**
     * Must run before action, since startRecord and the dialogs use this context.
     */
    public void init(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject jsonObject, boolean startOrStop) {
        try {
            if (startOrStop) {
                // A missing or JSON-null key keeps the string default. An empty string keeps the
                // previous field value. A non-numeric value makes parseLong throw, and the catch
                // below skips starting.
                String limit_record_durationCode = "10";
                if (!jsonObject.isNull("limit_record_duration")) {
                    limit_record_durationCode = jsonObject.getString("limit_record_duration");
                }
                String min_effect_durationCode = "2";
                if (!jsonObject.isNull("min_effect_duration")) {
                    min_effect_durationCode = jsonObject.getString("min_effect_duration");
                }
                if (!TextUtils.isEmpty(limit_record_durationCode)) {
                    limit_record_duration = Long.parseLong(limit_record_durationCode);
                }
                if (!TextUtils.isEmpty(min_effect_durationCode)) {
                    min_effect_duration = Long.parseLong(min_effect_durationCode);
                }
                startRecord(context);
            } else {
                // Stop only has an effect when a recorder was created by an earlier start.
                if (mRecorderHelper != null) {
                    mRecorderHelper.stopRecorder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord(Context context) {
        // A new recorder is made only when none is running, so a second start while recording is
        // ignored even though its durations were already stored.
        if (mRecorderHelper == null || !mRecorderHelper.isStartRecorder()) {
            getRandomNumber();
            mRecorderHelper = new RecorderHelper(context, this,
                    limit_record_duration, min_effect_duration);
            // Relies on getRandomNumber having just written Value.THUMB_VOICE.
            String amrPath = Value.VOICE_DIR + Value.THUMB_VOICE;
            mRecorderHelper.startRecorder(amrPath);
            ToastUtil.makeText(context, "开始录音", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取每个音频文件的名字(由随机数和系统时间生成）
    private void getRandomNumber() {
        // For example, random 42 at millis 1700000000000 gives "myRecorder_42_1700000000000.amr";
        // the random part ranges from 0 to 99.
        mStartVoiceTime = System.currentTimeMillis();
        int randomSN = (int) (Math.random() * 100);
        Value.THUMB_VOICE = "myRecorder_" + randomSN + "_" + mStartVoiceTime + ".amr";
        Log.i(TAG, "acc_url :" + Value.THUMB_VOICE);
    }

    /**
     * Sends only the state; this class uses it for the failed-upload reply "0".
     */
    public void requestJsMethedByStartRecord(String state) {
        Log.e(TAG, "---> infos:requestJsMethedByStartRecord error state: " + state);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type", "Android");
            jsonObject.put("state", state);
            if (callback != null) {
                callback.invoke(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * record_time is sent as a string, such as "3200" for 3200.
     */
    public void requestJsMethedByFinishRecord(String state, String record_url, long time) {
        Log.e(TAG, "---> infos:requestJsMethedByFinishRecord  success  state: " + state + " ,record_url: " + record_url + " ,record_time: " + time);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type", "Android");
            jsonObject.put("state", state);
            jsonObject.put("record_url", record_url);
            jsonObject.put("record_time", time + "");
            if (callback != null) {
                callback.invoke(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingUpYun(String UpYunUrl, String state) {
        Log.i(TAG, "--- infos: onLoadingUpYun UpYunUrl 0 " + UpYunUrl + " , state: " + state);
        // Only "0" counts as failure; any other state is treated as success and forwarded
        // unchanged.
        if (state.equals("0")) {//失败
            requestJsMethedByStartRecord("0");
            ToastUtil.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
        } else {//成功
            // Stays 0 when no recorder exists.
            long totalTime = 0;
            if (mRecorderHelper != null) {
                totalTime = mRecorderHelper.getTotalTime();
            }
            requestJsMethedByFinishRecord(state, UpYunUrl, totalTime);
            ToastUtil.makeText(context, "上传完成", Toast.LENGTH_SHORT).show();
        }
        // Sent on both outcomes, so the upload dialog is always asked to close.
        mHandler.sendEmptyMessage(STOP_RECOEDER);
    }

    @Override
    public void onRecorderStop() {
        mHandler.sendEmptyMessage(START_RECOEDER);
    }

    private void onShowDialog() {
        try {
            // Builds a new dialog on each call, before the finishing check, and replaces the
            // field.
            progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在上传...", false, null);
            if (ActivityUtils.activityIsFinish(context)) {
                return;
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDismiss() {
        // Leaves the dialog alone once the activity is finishing.
        if (ActivityUtils.activityIsFinish(context)) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
