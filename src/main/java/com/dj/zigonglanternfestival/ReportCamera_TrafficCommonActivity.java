/*
 * Builds a full-screen preview surface with a shutter button in code. The camera opens only when
 * the activity is resumed and the surface is valid, so both onResume and surfaceCreated try, and
 * whichever comes second succeeds. A tap takes one JPEG, which savePicture writes into the static
 * cacheDir before finishing with its path. On a save failure the preview restarts for another try.
 * The camera is released on pause and when the surface goes away, and the static
 * deleteAllCacheImage empties the same folder from outside.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dj.zigonglanternfestival.utils.CameraUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import android.widget.Toast;

/**
 * Camera screen of the violation report: shows the back camera, takes one photo, keeps it in
 * the report's picture cache and ends with RESULT_OK and the file in the extra "result_path".
 * deleteAllCacheImage() empties that cache (the report screen calls it when it closes).
 */
public class ReportCamera_TrafficCommonActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = ReportCamera_TrafficCommonActivity.class.getSimpleName();
    private static final String CACHE_DIR = "report_camera_cache";
    /**
     * Static so that deleteAllCacheImage can reach it without an instance. It stays null until
     * this screen has been created once, and until then deleting does nothing.
     */
    private static File cacheDir;

    private Camera camera;
    private int cameraId = 0;
    private SurfaceHolder holder;
    private Button takeBtn;
    private boolean taking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExternalCacheDir returns null when shared storage is unavailable, so the photos then
        // fall back to the internal cache.
        cacheDir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), CACHE_DIR);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        takeBtn = new Button(this);
        takeBtn.setText("拍照");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // This is a raw 40 pixels, not a value converted from dp.
        lp.bottomMargin = 40;
        root.addView(takeBtn, lp);
        setContentView(root);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        takeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    private void openCamera() {
        // Returns when the camera is already open or the surface is not ready yet, so of the two
        // calls one does nothing and the other performs the real open.
        if (camera != null || holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) return;
        try {
            camera = Camera.open(cameraId);
            CameraUtil.getInstance().setCameraParamsAndGetVideoSize(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, cameraId, camera);
            camera.startPreview();
        } catch (Exception e) {
            L.e(TAG, "--->>>openCamera " + e);
            // Releasing a half-opened camera leaves camera null, so a later onResume or
            // surfaceCreated can retry.
            releaseCamera();
            ToastUtil.makeText(this, getString(R.string.open_camera_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void takePicture() {
        if (camera == null || taking) return;
        taking = true;
        try {
            // Only the JPEG callback is given, so data holds the encoded photo; taking stays true
            // until the screen finishes or saving fails.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    savePicture(data);
                }
            });
        } catch (Exception e) {
            // A failed shutter call clears taking, so the button works again.
            taking = false;
            L.e(TAG, "--->>>takePicture " + e);
        }
    }

    private void savePicture(byte[] data) {
        try {
            if (!cacheDir.exists()) cacheDir.mkdirs();
            File file = new File(cacheDir, "report_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            Intent result = new Intent();
            result.putExtra("result_path", file.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            taking = false;
            L.e(TAG, "--->>>savePicture " + e);
            ToastUtil.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            // The preview stops after a shot, so it is restarted to allow another try.
            if (camera != null) camera.startPreview();
        }
    }

    /** Deletes the photos this screen kept. */
    public static void deleteAllCacheImage() {
        File dir = cacheDir;
        if (dir == null || !dir.exists()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // A file that cannot be deleted is logged, and the rest are still tried.
            if (!f.delete()) L.e(TAG, "--->>>could not delete " + f);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview can throw when the preview is not running; the exception is ignored
                // so that release still happens.
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            // Setting camera to null lets openCamera open it again on the next resume.
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }
}
