/*
 * Hosts a RecordVideoPandaFragment given the output path and fixed limits. It also offers
 * returnVideo and returnPhoto, which set the result described above and finish.
 */
package com.beltetra.recordlib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * The camera screen: records a video (long press) or takes a photo (tap) into "video_path".
 * A video comes back with result RESULT_VIDEO and "TAKE_VIDEO_PATH", a photo with RESULT_PHOTO
 * and "TAKE_PHOTO_PATH"; "BLEMac" is handed back as it came.
 */
public class RecordVideoActivity extends FragmentActivity {
    /**
     * Used as result codes in place of RESULT_OK, so the caller tells video from photo by the code
     * alone.
     */
    public static final int RESULT_VIDEO = 1000;
    public static final int RESULT_PHOTO = 1001;
    /** Longest clip in seconds, shortest clip in seconds, largest clip in bytes. */
    private static final int MAX_TIME = 15;
    private static final int MIN_TIME = 3;
    /**
     * 30 MiB, i.e. 31,457,280 bytes.
     */
    private static final long MAX_SIZE = 30L * 1024 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the flags make the screen full
        // and keep it on during capture.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_video);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it again would start over with a new default path.
        if (savedInstanceState == null) {
            String videoPath = getIntent().getStringExtra("video_path");
            if (TextUtils.isEmpty(videoPath)) {
                File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                // Without video_path the clip goes to the app's external movies directory as
                // <current millis>.mp4.
                videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new RecordVideoPandaFragment(videoPath, MAX_SIZE, MAX_TIME, MIN_TIME))
                    .commit();
        }
    }

    /** The user chose the recorded clip. */
    public void returnVideo(String path) {
        Intent data = new Intent();
        data.putExtra("TAKE_VIDEO_PATH", path);
        // BLEMac is copied back unchanged, and is null when the caller gave none.
        data.putExtra("BLEMac", getIntent().getStringExtra("BLEMac"));
        setResult(RESULT_VIDEO, data);
        finish();
    }

    /** A photo was taken and saved. */
    public void returnPhoto(String path) {
        Intent data = new Intent();
        data.putExtra("TAKE_PHOTO_PATH", path);
        data.putExtra("BLEMac", getIntent().getStringExtra("BLEMac"));
        setResult(RESULT_PHOTO, data);
        finish();
    }
}
