/*
 * Records audio for the page. "start_record" reads optional duration limits, names a new .amr file
 * and starts a RecorderHelper, and "finish_record" stops it. The helper reports back through the
 * onRecorderStopListener methods. onRecorderStop posts a message that shows an upload dialog.
 * onLoadingUpYun sends the result to the page and posts a message that closes the dialog. The
 * Handler runs this dialog work on the thread that created the plugin.
 */
package com.netease.demoApp.plugins;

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
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPRecord extends LDJSPlugin implements RecorderHelper.onRecorderStopListener {
    public static final String TAG = "Device";
    private final static String keyStr = "KEY_PLACEHOLDER";
    /**
     * Static, so all instances share one callback, and the most recent execute decides who
     * receives the upload result.
     */
    private static LDJSCallbackContext callbackContext;

    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        if (realMethod.equals("start_record")) {
            String limit_duration = (String) args.jsonParamForkey("limit_record_duration");
            String min_duration = (String) args.jsonParamForkey("min_effect_duration");
            if (!TextUtils.isEmpty(limit_duration)) {
                // A non-numeric value makes Long.parseLong throw, which ends execute before
                // recording starts. An omitted value keeps whatever this instance held before.
                limit_record_duration = Long.parseLong(limit_duration);
            }
            if (!TextUtils.isEmpty(min_duration)) {
                min_effect_duration = Long.parseLong(min_duration);
            }
            startRecord(webView.getContext());
            return true;
        } else if (realMethod.equals("finish_record")) {
            // If no recording was started, this does nothing but still returns true. The page's
            // reply comes later through onLoadingUpYun, not from here.
            if (mRecorderHelper != null) {
                mRecorderHelper.stopRecorder();
            }
            return true;

        }
        return false;
    }

    /**
     * Defaults passed to RecorderHelper when the page omits the parameters; they persist on this
     * instance across calls.
     */
    private long limit_record_duration = 60000;//录音时间
    private long min_effect_duration = 200;

    private void startRecord(Context context) {
        // Must run before fileName is built, because it rewrites the shared Value.THUMB_VOICE that
        // the path reads.
        getRandomNumber();
        // A new helper is created for every start and replaces the earlier reference, so
        // finish_record stops only the latest recording.
        mRecorderHelper = new RecorderHelper(context, LDPRecord.this, limit_record_duration, min_effect_duration);

        String fileName = Value.VOICE_DIR + Value.THUMB_VOICE;
        mRecorderHelper.startRecorder(fileName);

        ToastUtil.makeText(context, "开始录音", Toast.LENGTH_SHORT).show();

    }

    private RecorderHelper mRecorderHelper;

    /**
     * Math.random()*100 cast to int gives 0 to 99. Random 42 at time 1000 yields
     * "myRecorder_42_1000.amr".
     */
    private void getRandomNumber() {
        mStartVoiceTime = System.currentTimeMillis();
        int random = (int) (Math.random() * 100);
        Value.THUMB_VOICE = "myRecorder_" + random + "_" + mStartVoiceTime + ".amr";
        Log.i(TAG, "acc_url :" + Value.THUMB_VOICE);
    }

    /**
     * Called only from the failed-upload path with state "0"; the reply carries no URL or
     * duration.
     */
    public void requestJsMethedByStartRecord(String state) {
        Log.e(TAG, "---> infos:requestJsMethedByStartRecord error state: " + state);
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            if (callbackContext != null) {
                callbackContext.success(r);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    public void requestJsMethedByFinishRecord(String state, String voiceUpyunPathStr, long record_time) {
    /*
    请求finish_record
    @return
           state
           record_url
           record_time
    */
        Log.e(TAG, "---> infos:requestJsMethedByFinishRecord  success  state: " + state + " ,record_url: " + voiceUpyunPathStr + " ,record_time: " + record_time);
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            r.put("record_url", voiceUpyunPathStr);
            // record_time is sent as a string, not a number.
            r.put("record_time", record_time + "");
            if (callbackContext != null) {
                callbackContext.success(r);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /*************************************************************
     * 与语音相关的处理(开始)
     ************************************************************/
    public static final int STOP_RECOEDER = 0X1002;
    public static final int START_RECOEDER = 0X1001;
    private long mStartVoiceTime = 0;

    /*语音相关Listener*/
    @Override
    public void onLoadingUpYun(String UpYunUrl, String state) {
        //0 失败 1 成功
        Log.i(TAG, "--- infos: onLoadingUpYun UpYunUrl 0 " + UpYunUrl + " , state: " + state);
        // State "0" means the upload failed. Any other state is forwarded unchanged, with the URL
        // and the helper's total time, which is 0 when no helper exists.
        if (state.equals("0")) {
            requestJsMethedByStartRecord("0");
            ToastUtil.makeText(webView.getContext(),"上传失败",Toast.LENGTH_SHORT).show();
        } else {
            long randomNumber = 0;
            if (mRecorderHelper != null) {
                randomNumber = mRecorderHelper.getTotalTime();
            }
            requestJsMethedByFinishRecord(state, UpYunUrl, randomNumber);
            ToastUtil.makeText(webView.getContext(),"上传完成",Toast.LENGTH_SHORT).show();
        }
        // Posted in both branches, so the upload dialog closes after success or failure.
        mHandler.sendEmptyMessage(STOP_RECOEDER);
    }
    @Override
    public void onRecorderStop() {
        // Recording has ended and the upload begins, so the handler shows the uploading dialog.
        mHandler.sendEmptyMessage(START_RECOEDER);
    }
    private Dialog progressDialog;

    /**
     * 显示dialog
     */
    private void onShowDialog() {
        try {
            progressDialog = PublicLoadingDialog.createLoadingDialog(webView.getContext(),
                    "正在上传...", false, null);
            if (!ActivityUtils.activityIsFinish(webView.getContext()) && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 取消dialog
     */
    public void onDismiss() {
        // Relies on onShowDialog having created progressDialog first, so START_RECOEDER must be
        // handled before STOP_RECOEDER.
        if (!ActivityUtils.activityIsFinish(webView.getContext()) && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * START_RECOEDER shows the dialog and STOP_RECOEDER hides it. Because the listener callbacks
     * only post messages, dialog changes run on this handler's thread whichever thread the helper
     * calls from.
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
                default:
                    break;
            }
        }
    };
    /*************************************************************
     * 与语音相关的处理(结束)
     ************************************************************/
}
