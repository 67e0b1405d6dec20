/*
 * Callbacks reporting recording start, elapsed time, finished file, failure and captured photo
 * bitmaps.
 */
package com.beltetra.recordlib;

import android.graphics.Bitmap;

public interface RecordVideoInterface {
    // 开始录制
    void startRecord();

    // 录制中
    void onRecording(long time);

    // 录制结束
    void onRecordFinish(String path, long time);

    // 录制失败
    void onRecordError();

    void onTakePhoto(Bitmap bitmap);
}
