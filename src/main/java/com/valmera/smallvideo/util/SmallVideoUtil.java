/*
 * Opens a recorder activity for a result, using one of two fixed recording presets or a config the
 * caller supplies. Each entry point first runs initSmallVideo with no cache path and debug off if
 * the shared flag is unset. Only the first setup call configures the VCamera library. Later calls
 * return at once.
 */
package com.valmera.smallvideo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.MediaRecorderActivityToTraffic;
import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.model.MediaRecorderConfig;

public class SmallVideoUtil {

    /**
     * Every entry point checks this flag. Once it is true, initSmallVideo does nothing, so any
     * later cache path or debug argument is ignored.
     */
    private static Boolean isInit = false;

    public static void starttRecordForResult(Activity context, int requestCode, String vidoKey) {
        if (!isInit) {
            initSmallVideo(context, null, false);
        }
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .doH264Compress(true)// 是否压缩
                .smallVideoWidth(480)//录制视频的分辨率，480*480
                .smallVideoHeight(480)//录制视频的分辨率，480*480
                .recordTimeMax(10 * 1000)//录制最长时间，10s
                .maxFrameRate(40)//录制帧率
                .minFrameRate(30)
                .captureThumbnailsTime(1)//选取第几秒为视频缩略图，1s
                .recordTimeMin(2000)
                .build();
        MediaRecorderActivity.goSmallVideoRecorderForResult(context, requestCode, config, vidoKey);
    }

    /**
     * 流量页使用的录制
     */
    public static void starttRecordForResultToTraffic(Activity context, int requestCode, String vidoKey) {
        if (!isInit) {
            initSmallVideo(context, null, false);
        }
        // Compared with the square preset, this one allows clips of 5 to 30 seconds at 720x540,
        // with a higher frame-rate ceiling.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .doH264Compress(true)//是否压缩
                .smallVideoWidth(720)//录制视频的分辨率，720*540
                .smallVideoHeight(540)//录制视频的分辨率，720*540
                .recordTimeMax(30 * 1000)//录制最长时间，30s
                .maxFrameRate(80)//录制帧率
                .minFrameRate(30)
                .captureThumbnailsTime(1)//选取第几秒为视频缩略图，1s
                .recordTimeMin(5000)
                .build();
        MediaRecorderActivityToTraffic.goSmallVideoRecorderForResult(context, requestCode, config, vidoKey);
    }



    public static void initSmallVideo(Context context, String videoCachePath, boolean isdebug) {
        synchronized (isInit) {
            if (!isInit) {
                // The flag is set before the library calls, so if one of them throws, setup is
                // still marked done and is not retried.
                isInit = true;
                if (TextUtils.isEmpty(videoCachePath)) {
                    File dcim = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                    // For example, with a null or empty path the cache becomes the public DCIM
                    // directory path followed by "/mabeijianxi/".
                    videoCachePath = dcim + "/mabeijianxi/";
                }
                VCamera.setVideoCachePath(videoCachePath);
                // 开启log输出,ffmpeg输出到logcat
                VCamera.setDebugMode(isdebug);
                // 初始化拍摄，建议放在Application创建的地方
                VCamera.initialize(context);

            }
        }
    }

    /**
     * 测试录制比例
     */
    public static void testRecordForResult(Activity context, int requestCode, String vidoKey, MediaRecorderConfig config) {
        if (!isInit) {
            initSmallVideo(context, null, false);
        }
        // Unlike the two presets, the caller's config is passed through as given, and nothing here
        // checks it.
        MediaRecorderActivity.goSmallVideoRecorderForResult(context, requestCode, config, vidoKey);
    }

}
