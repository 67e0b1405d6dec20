/*
 * Records microphone audio to a 3GP/AAC file, stops on demand or after a time limit, and uploads
 * recordings that are long enough through FileUpdataUpYunUtils. startRecorder stores the target
 * path and starts the recorder on an AsyncTask worker; a Timer then calls stopRecorder after
 * recorder_time seconds unless the caller stops first. stopRecorder measures the elapsed time and
 * drops takes of min_effect_duration or less with a toast. Otherwise it notifies the listener and
 * uploads the file, whose URL arrives later through onLoadingUpYun. The recorder, the timer and
 * the timestamps are shared by the worker thread, the timer thread and the caller.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.upyun.impl.ConcreteRecorderHttpUrl;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderHelper {
    private static final String TAG = RecorderHelper.class.getSimpleName();
    private MediaRecorder mMediaRecorder = null;
    /**
     * Path of the current recording, set when a RecordTask is created and read by stopRecorder for
     * the upload.
     */
    private String file = "";
    private Timer mTimer = new Timer();
    private boolean isStartRecorder = false;
    /**
     * Compared against the difference of two System.currentTimeMillis values, so it acts as a
     * millisecond threshold.
     */
    private long min_effect_duration;

    private long totalTime;
    private long endTime;
    private long currentTime;
    /**
     * Maximum recording length in seconds; it is multiplied by 1000 when the stop timer is
     * scheduled.
     */
    private long recorder_time;
    private Context mContext;

    public RecorderHelper( Context mContext, onRecorderStopListener listener,long recorder_time,long min_effect_duration) {
        this.mContext = mContext;
        this.listener = listener;
        this.recorder_time = recorder_time;
        this.min_effect_duration = min_effect_duration;

    }

    public boolean isStartRecorder() {
        return isStartRecorder;
    }


    public void startRecorder(String filename) {
        RecordTask mTask = new RecordTask(filename);
        mTask.execute();
    }

    /**
     * 停止录音
     */
    public void stopRecorder() {
        if (mMediaRecorder != null) {
            try {
                //加入try   catch  保护  stop的时候出现错误现象
                endTime = System.currentTimeMillis();
                // endTime is taken before stop(), so it is set even if stop() throws; the
                // exception is swallowed so that release below still runs.
                mMediaRecorder.stop();

            } catch (Exception e) {
                e.printStackTrace();
            }
            totalTime = endTime - currentTime;

            // Example: a start at 1000 ms and a stop at 1800 ms with a threshold of 1000 gives
            // 800, which is too short, so nothing is uploaded and the listener is not told. Only
            // the other branch clears isStartRecorder.
            if (endTime - currentTime <= min_effect_duration) {
                ToastUtil.makeText(mContext, "说话时间太短!", Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null) {
                    listener.onRecorderStop();
                }
                isStartRecorder = false;
                if (!TextUtils.isEmpty(file)) {
                    upYunRecorder(file);
                }
            }
            // The timer is cancelled and dropped in both branches, so a pending automatic stop
            // cannot fire after a manual one; doInBackground creates a new timer for the next
            // take.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Nulling the field after release sends a repeated stopRecorder call into the log-only
            // branch.
            mMediaRecorder.release();
            mMediaRecorder = null;
        } else {
            Log.i(TAG, "else " );

        }
    }

    /**
     * 上传又拍云
     *
     * @param audioUrl
     */
    public void upYunRecorder(String audioUrl) {
        Log.i(TAG, "--- infos: onLoadingUpYun UpYunUrl 1 " + audioUrl);
        // mContext is cast to Activity, so the helper needs an Activity context for uploads. On
        // success the listener receives the uploaded URL with type "1".
        FileUpdataUpYunUtils.uploadFile((Activity) mContext, audioUrl, new ConcreteRecorderHttpUrl(), new UpdataUpYunListener() {

            @Override
            public void onImageUpdateUpYun(String url) {
                //上传完成
                L.i(TAG, "--->>>onImageUpdateUpYun url:" + url);
                if (listener != null) {
                    listener.onLoadingUpYun(url, "1");
                }

            }
        }, null);
    }

    class RecordTask extends AsyncTask<Void, String, Void> {
        private String filename;

        public RecordTask(String filename) {
            this.filename = filename;
            // The outer file field is set here, on the calling thread, before the task runs, so
            // stopRecorder can find the path later.
            file = filename;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            com.dj.zigonglanternfestival.utils.Log.i(TAG, "SoundMeter start Environment.getExternalStorageState():" + Environment.getExternalStorageState());
            // Without mounted external storage nothing is recorded and isStartRecorder keeps its
            // value.
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                com.dj.zigonglanternfestival.utils.Log.i(TAG, "SoundMeter mRecorder:" + mMediaRecorder);
                mMediaRecorder = null;
                if (mMediaRecorder == null) {
                    mMediaRecorder = new MediaRecorder();
                    try {
                        // MediaRecorder needs this setter order: source, then output format, then
                        // encoder and output file, then prepare.
                        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mMediaRecorder.setOutputFile(filename);
                        mMediaRecorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed prepare releases the recorder and returns before start(), so no
                        // timer is scheduled and isStartRecorder stays unchanged.
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                        return null;
                    }
                    // start() runs only after prepare() succeeded.
                    mMediaRecorder.start();
                    isStartRecorder = true;
                    // currentTime is the start timestamp that stopRecorder subtracts from endTime.
                    currentTime = System.currentTimeMillis();
                    // the previous timer is cancelled and cleared when a recording stops
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    // Example: recorder_time 60 schedules MyTimer 60000 ms later; it runs on the
                    // Timer's own thread and calls stopRecorder from there.
                    mTimer.schedule(new MyTimer(), recorder_time * 1000);
                } else {
                    Log.i(TAG, "my-->  doInBackground else" );

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    private onRecorderStopListener listener;

    class MyTimer extends TimerTask {
        @Override
        public void run() {
            stopRecorder();
        }
    }

    /**
     * 录音停止及上传完成的回调
     */
    public interface onRecorderStopListener {
        public void onRecorderStop();

        /**
         * 声音上传后将地址返回
         * @param path   上传后的地址
         * @param type   声音的类型
         *
         */
        public void onLoadingUpYun(String path, String type);
    }

    /**
     * Holds the duration in milliseconds measured by the last stopRecorder call, short takes
     * included, and 0 before any stop.
     */
    public long getTotalTime() {
        return totalTime;
    }



}
