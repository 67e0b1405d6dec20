/*
 * Owns the camera, the MediaRecorder and the surface holder for one capture screen, and moves them
 * through their states. The surface callbacks open and release the camera. startRecording and
 * stopRecording run a recording, with a 200 ms progress tick on the main thread. takePhoto saves a
 * still beside the clip path. A camera switch or a photo is refused while isRecording is true.
 */
package com.beltetra.recordlib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Drives the camera behind a SizeSurfaceView: preview, flash, switching between back (0) and
 * front (1) camera, recording a video to videoPath (up to maxTime seconds and maxSize bytes) and
 * taking a photo. Progress and results go to the RecordVideoInterface.
 */
@SuppressWarnings("deprecation")
public class RecordVideoControl implements SurfaceHolder.Callback {
    private static final String TAG = "RecordVideoControl";
    /** 1 flash on (torch), 0 off; shared by all recorders so the choice survives a new screen. */
    public static int flashType = 0;

    private final Activity activity;
    private final String videoPath;
    private final SizeSurfaceView surfaceView;
    private final RecordVideoInterface recordVideoInterface;
    /**
     * Main-looper handler that runs the progress ticks and the stop triggered by the size limit,
     * so those state changes happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Open only between surfaceCreated (or a reopen) and release; otherwise null, which
     * startRecording and takePhoto reject.
     */
    private Camera camera;
    /**
     * Exists only while recording, from startRecording until stopRecording or a failed start.
     */
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    /**
     * The chosen facing, starting with the back camera; findCamera maps it to a camera id.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Both limits stay 0 until set, and 0 means no limit: the checks below apply only to a value
     * above 0.
     */
    private long maxSize;
    private int maxTime;
    /**
     * Set only after the recorder has started; it guards every entry point against double starts
     * and stops.
     */
    private boolean isRecording;
    /**
     * Taken from uptimeMillis, so the elapsed time ignores changes to the wall clock.
     */
    private long recordStart;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after stopRecording sees false and ends.
            if (!isRecording) {
                return;
            }
            long time = SystemClock.uptimeMillis() - recordStart;
            recordVideoInterface.onRecording(time);
            // With maxTime 15, the first tick at or past 15000 ms stops the recording and keeps
            // the clip, so a clip can run up to one 200 ms tick longer.
            if (maxTime > 0 && time >= maxTime * 1000L) {
                stopRecording(true);
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    public RecordVideoControl(Activity activity, String videoPath, SizeSurfaceView surfaceView,
                              RecordVideoInterface recordVideoInterface) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.surfaceView = surfaceView;
        this.recordVideoInterface = recordVideoInterface;
        // The camera opens only once the surface exists, through surfaceCreated.
        surfaceView.getHolder().addCallback(this);
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the holder is kept; size changes do not restart the preview.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A surface lost mid-recording discards the clip without reporting an error.
        if (isRecording) {
            stopRecording(false);
        }
        releaseCamera();
        surfaceHolder = null;
    }

    private void openCamera() {
        // Releasing first means a camera switch never holds two cameras open.
        releaseCamera();
        try {
            camera = Camera.open(findCamera(cameraFacing));
            // The preview is always turned 90 degrees, whatever the device's rotation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                // The surface view gets the preview size before the preview starts.
                surfaceView.setVideoSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when the camera lists it.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            // Reapplies the shared flashType after every open, so the torch comes back after
            // switching to the back camera again.
            applyFlash();
            if (surfaceHolder != null) {
                // The display is attached only when a surface is held.
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
        } catch (Exception e) {
            // Any failure leaves no camera open and reports onRecordError.
            Log.e(TAG, "camera not opened", e);
            releaseCamera();
            recordVideoInterface.onRecordError();
        }
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera id with the wanted facing, and 0 when none matches; a front
        // request on a back-only device, for example, gets camera 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // A failing stopPreview is ignored so the camera is still released.
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /** Sets flashType (1 on, 0 off) and applies it to the back camera. */
    public void setFlashMode(int type) {
        // Stored even when it cannot be applied now, e.g. while the front camera is open, so the
        // next back-camera open uses it.
        flashType = type;
        applyFlash();
    }

    private void applyFlash() {
        // Flash is set only on the back camera.
        if (camera == null || cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = flashType == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // An unsupported mode leaves the flash as it was.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "flash not set", e);
        }
    }

    /** Switches between back and front camera; not while recording. */
    public void changeCamera(View facingButton) {
        // Also ignored on devices with fewer than two cameras.
        if (isRecording || Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
        if (facingButton != null) {
            // The button is marked selected while the front camera is in use.
            facingButton.setSelected(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    /** Starts recording to videoPath; throws when the camera or the recorder cannot start. */
    public void startRecording() {
        if (isRecording) {
            return;
        }
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        File file = new File(videoPath);
        // Creates any missing parent directories of the output path first.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The camera must be unlocked before the recorder can take it; the failure path below
        // locks it again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setCamera(camera);
            // Sources are set before setProfile, because MediaRecorder needs them before the
            // output format that the profile sets.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The 480p profile for the id of the camera in use.
            mediaRecorder.setProfile(CamcorderProfile.get(findCamera(cameraFacing), CamcorderProfile.QUALITY_480P));
            mediaRecorder.setOutputFile(videoPath);
            // Matches the photo rotation: 270 degrees for the front camera, 90 for the back.
            mediaRecorder.setOrientationHint(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            if (maxSize > 0) {
                mediaRecorder.setMaxFileSize(maxSize);
                // When the file reaches maxSize, the recorder reports it here; the stop is posted
                // to the main handler and keeps the clip.
                mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopRecording(true);
                                }
                            });
                        }
                    }
                });
            }
            if (surfaceHolder != null) {
                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            }
            // prepare must come after all settings and before start.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is freed and the camera relocked so the preview stays
            // usable, and then the error is rethrown with its cause.
            releaseRecorder();
            camera.lock();
            throw new IllegalStateException("recorder not started", e);
        }
        // State is set only after start succeeds, so a failed start leaves isRecording false.
        isRecording = true;
        recordStart = SystemClock.uptimeMillis();
        recordVideoInterface.startRecord();
        // The first progress tick runs as soon as the main thread is free, and reports about 0 ms.
        handler.post(progress);
    }

    /**
     * Stops a running recording. With isSucceed the clip is handed to onRecordFinish with its
     * length in ms; otherwise the file is deleted.
     */
    public void stopRecording(boolean isSucceed) {
        // Does nothing when not recording, so both the time limit and the size limit can call it
        // without a double stop.
        if (!isRecording) {
            return;
        }
        // Cleared before anything else, so a tick already running returns early.
        isRecording = false;
        handler.removeCallbacks(progress);
        long time = SystemClock.uptimeMillis() - recordStart;
        boolean stopped = true;
        try {
            // stop throws when no usable data was recorded, e.g. right after start; that clip then
            // counts as failed.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        if (camera != null) {
            // Relocked so the camera can serve the preview and photos again.
            camera.lock();
        }
        // Three outcomes: with isSucceed and a clean stop, the clip is kept and reported; with
        // isSucceed but a failed stop, it is deleted and onRecordError is called; with isSucceed
        // false, it is deleted quietly.
        if (isSucceed && stopped) {
            recordVideoInterface.onRecordFinish(videoPath, time);
        } else {
            new File(videoPath).delete();
            if (isSucceed) {
                recordVideoInterface.onRecordError();
            }
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset before release returns the recorder to its idle state first.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** Drops the recorded clip and goes back to the preview. */
    public void reset() {
        if (isRecording) {
            stopRecording(false);
        }
        // Deletes whatever file is at videoPath, recorded or not.
        new File(videoPath).delete();
        // Reopens the camera only when it was released while the surface still exists.
        if (camera == null && surfaceHolder != null) {
            openCamera();
        }
    }

    /**
     * Takes a photo, saves it as JPEG next to videoPath (same name, .jpg) and hands it on. With
     * keepPreview the preview goes on afterwards.
     */
    public void takePhoto(final boolean keepPreview) {
        if (camera == null || isRecording) {
            throw new IllegalStateException("camera not ready");
        }
        // Only the JPEG callback is given. The camera's preview stops for the picture, which is
        // why keepPreview restarts it.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Data that does not decode as an image reports an error and saves nothing.
                if (bitmap == null) {
                    recordVideoInterface.onRecordError();
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                String photoPath = getPhotoPath();
                try {
                    // On an IOException the error is logged and reported, and neither onTakePhoto
                    // nor returnPhoto runs.
                    FileOutputStream out = new FileOutputStream(photoPath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "photo not saved", e);
                    recordVideoInterface.onRecordError();
                    return;
                }
                // The listener is told first, then the preview may restart, and then the activity
                // result is set, which finishes a RecordVideoActivity host.
                recordVideoInterface.onTakePhoto(bitmap);
                if (keepPreview && camera != null) {
                    camera.startPreview();
                }
                if (activity instanceof RecordVideoActivity) {
                    ((RecordVideoActivity) activity).returnPhoto(photoPath);
                }
            }
        });
    }

    private String getPhotoPath() {
        int dot = videoPath.lastIndexOf('.');
        // Strips the extension only when the last dot comes after the last slash: /a/b/clip.mp4
        // gives /a/b/clip.jpg, while /a.b/clip gives /a.b/clip.jpg.
        String base = dot > videoPath.lastIndexOf('/') ? videoPath.substring(0, dot) : videoPath;
        File file = new File(base + ".jpg");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }
}
