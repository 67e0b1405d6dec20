/*
 * Records microphone audio to a file with MediaRecorder and reports a smoothed loudness level.
 * start(path) opens a fresh recorder and sets flag to 1 only after recording has really begun.
 * stop() releases the recorder only in that state and then sets flag to 2. getAmplitudeEMA is
 * meant to be polled while recording, blending each reading into mEMA.
 */
package com.dj.zigonglanternfestival.utils;

import android.media.MediaRecorder;
import android.os.Environment;

public class SoundMeter {
    /**
     * Weight given to the newest reading; 0.6 lets three fifths of each new sample through.
     */
    static final private double EMA_FILTER = 0.6;

    private MediaRecorder mRecorder = null;
    private double mEMA = 0.0;
    /**
     * 0 before start or after a failed start, 1 while recording, 2 after stop.
     */
    int flag = 0;
    private String TAG = "SoundMeter";

    public void start(String path) {
        flag = 0;
        Log.i(TAG, "SoundMeter start Environment.getExternalStorageState():" + android.os.Environment.getExternalStorageState());
        // Without mounted external storage, nothing is created and flag stays 0.
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        Log.i(TAG, "SoundMeter mRecorder:" + mRecorder);
        mRecorder=null;
        if (mRecorder == null) {
            Log.i(TAG, "11111111111");
            mRecorder = new MediaRecorder();
            try {
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(3);
                mRecorder.setOutputFile(path);

                mRecorder.prepare();
                mRecorder.start();
                flag = 1;
                // Recorder is now recording
                mEMA = 0.0;
                Log.i(TAG, "33333333333");
            } catch (Exception e) {
                Log.i(TAG, "444444444");
                e.printStackTrace();
            }
        }else {
            Log.i(TAG, "2222222222222");
        }
    }

    public void stop() {
        if (mRecorder != null&&flag==1) {
            Log.i(TAG, "55555555555");
            try{
                // stop() throws when nothing was recorded; the exception is swallowed so release
                // and the reset still happen.
                mRecorder.stop();
            }catch (Exception e){
            }
            mRecorder.release();
            mRecorder = null;
            flag = 2;
        }
    }

    /**
     * pause and resume need API 24 and a recorder that is recording.
     */
    public void pause() {
        if (mRecorder != null) {
            mRecorder.pause();
        }
    }

    /**
     * Resumes a paused recording; unlike start(path), this overload never creates a recorder.
     */
    public void start() {
        if (mRecorder != null) {
            mRecorder.resume();
        }
    }

    /**
     * getMaxAmplitude gives the peak since the previous call, so each poll resets it. Divided by
     * 2700, a peak of 5400 gives 2.0.
     */
    public double getAmplitude() {
        if (mRecorder != null)
            return (mRecorder.getMaxAmplitude() / 2700.0);
        else
            return 0;

    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // For example, starting from 0, readings of 1.0 and 1.0 give 0.6 and then 0.6 + 0.4 * 0.6
        // = 0.84.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
}
