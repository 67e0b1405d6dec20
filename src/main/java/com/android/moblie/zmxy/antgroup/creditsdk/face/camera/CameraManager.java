/*
 * Owns the process-wide Camera for face capture. open takes the back camera on special device A
 * and the front camera elsewhere. startPreview sets sizes, orientation and focus and starts
 * preview once, and release tears it all down. Failures to open, read parameters or start preview
 * go to the error listener as code 1014. Calls run in the order setErrorListener, open,
 * setPreviewCallback, startPreview, release, as CameraSurfaceView does.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.android.moblie.zmxy.antgroup.creditsdk.face.DeviceModelChecker;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CameraSizeSelector;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraManager
{
  /**
   * Created lazily under the class lock in getInstance and never cleared.
   */
  private static CameraManager instance;
  Camera.AutoFocusCallback autoFocusCallback;
  Camera camera;
  CameraStateListener cameraListener;
  private CameraErrorListener errorListener;
  /**
   * 2 when continuous-video focus is set and 1 when only auto is supported; otherwise it keeps its
   * previous value, initially 0.
   */
  private int focusMode;
  private Timer focusTimer;
  private TimerTask focusTask;
  private int previewHeight;
  /**
   * Set after the first startPreview that has a camera and cleared only in release, so later
   * startPreview calls do nothing until then.
   */
  boolean previewing;
  private Camera.Parameters parameters;
  private float previewRatio;
  private int previewWidth;
  private boolean useBackCamera;
  Camera.PictureCallback pictureCallback;
  Camera.ShutterCallback shutterCallback;

  private CameraManager()
  {
    this.autoFocusCallback = new AutoFocusHandler(this);
    this.previewing = false;
    this.pictureCallback = new PictureHandler(this);
    this.previewRatio = -1.0F;
    this.useBackCamera = false;
    this.shutterCallback = new ShutterHandler(this);
    if (DeviceModelChecker.getInstance().isSpecialDeviceA())
      this.useBackCamera = true;
  }

  public static synchronized CameraManager getInstance()
  {
    if (instance == null)
      instance = new CameraManager();
    return instance;
  }

  private void openCamera(int cameraId)
  {
    try
    {
      this.camera = Camera.open(cameraId);
    }
    catch (Exception localException)
    {
      // camera is not assigned here, so later calls that check it for null skip their work.
      if (this.errorListener != null)
        this.errorListener.onError(1014);
    }
  }

  private int findCameraId(int facing)
  {
    // Returns the first index whose facing matches (1 front, 0 back), or -1; camera enumeration
    // needs API level 9 or higher.
    if (Build.VERSION.SDK_INT > 8)
    {
      int cameraCount = Camera.getNumberOfCameras();
      for (int i = 0; i < cameraCount; i++)
      {
        Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(i, localCameraInfo);
        if (localCameraInfo.facing == facing)
          return i;
      }
    }
    return -1;
  }

  private void cancelFocusTasks()
  {
    try
    {
      if (this.focusTask != null)
        this.focusTask.cancel();
      if(this.focusTimer != null)
        this.focusTimer.cancel();
    }
    catch (Throwable localThrowable)
    {

    }
    this.focusTask = null;
    this.focusTimer = null;
  }

  private int findFrontCameraId()
  {
    if (Build.VERSION.SDK_INT > 8)
      return findCameraId(1);
    return -1;
  }

  private int findBackCameraId()
  {
    if (Build.VERSION.SDK_INT > 8)
      return findCameraId(0);
    return -1;
  }

  public void setPreviewCallback(Camera.PreviewCallback callback)
  {
    // Without a camera, or if the call throws, the callback is silently not installed.
    if (this.camera != null)
    {
      try
      {
        this.camera.setPreviewCallback(callback);
      }
      catch (Exception localException)
      {

      }
    }
  }

  public void startPreview(SurfaceHolder holder, float ratio)
  {
    // A second call is ignored even with a new ratio; release must run first.
    if (this.previewing)
      return;
    if (this.camera != null)
    {
      try
      {
        this.parameters = this.camera.getParameters();
      }
      catch (Exception localException)
      {
        if (this.errorListener != null)
          this.errorListener.onError(1014);
        return;
      }

      this.parameters.setPictureFormat(256);
      CameraSizeSelector.getInstance().applyPictureSettings(this.parameters);
      CameraSizeSelector.getInstance().applyPreviewSettings(this.parameters);
      // When no best match is found for ratio with argument 600, picture size falls back to the
      // first supported size and preview size to the last.
      Camera.Size localSize = CameraSizeSelector.getInstance().findBestSizeOrFirst(this.parameters.getSupportedPictureSizes(), ratio, 600);
      this.parameters.setPictureSize(localSize.width, localSize.height);
      localSize = CameraSizeSelector.getInstance().findBestSizeOrLast(this.parameters.getSupportedPreviewSizes(), ratio, 600);
      this.parameters.setPreviewSize(localSize.width, localSize.height);
      // The display is rotated 270 degrees on special device B and 90 degrees elsewhere.
      if (DeviceModelChecker.getInstance().isSpecialDeviceB())
        this.camera.setDisplayOrientation(270);
      else
        this.camera.setDisplayOrientation(90);
      CameraSizeSelector.getInstance().applyFocusSettings(this.parameters);
      List<String> localList = this.parameters.getSupportedFocusModes();
      // Continuous-video focus is preferred; with only auto available the mode is recorded but not
      // set on the parameters.
      if (localList.contains("continuous-video"))
      {
        this.parameters.setFocusMode("continuous-video");
        this.focusMode = 2;
      }
      else if (localList.contains("auto"))
      {
        this.focusMode = 1;
      }
      this.camera.setParameters(this.parameters);
      try
      {
        this.camera.setPreviewDisplay(holder);
        this.camera.startPreview();
      }
      catch (Exception localException)
      {
        Logger.get().e("CameraMgr", localException.getMessage());
        // Reporting does not return, so the preview state below is still recorded.
        if (this.errorListener != null)
          this.errorListener.onError(1014);
      }
      this.previewing = true;
      this.previewRatio = ratio;
      // Parameters are re-read so the stored preview size is what the camera reports after
      // setParameters.
      this.parameters = this.camera.getParameters();
      this.previewWidth = this.parameters.getPreviewSize().width;
      this.previewHeight = this.parameters.getPreviewSize().height;
    }
  }

  public void setErrorListener(CameraErrorListener listener)
  {
    this.errorListener = listener;
  }

  public void open()
  {
    int cameraId;
    if (this.useBackCamera)
    {
      // useBackCamera true selects the back camera, matching special device A's behaviour; -1
      // means no camera is opened.
      cameraId = findBackCameraId();
    }
    else
    {
      cameraId = findFrontCameraId();
    }
    // With no matching camera nothing is opened and no error is reported.
    if (cameraId != -1)
      openCamera(cameraId);
  }


  public void release()
  {
    cancelFocusTasks();
    // The listener is dropped on every release, so it must be set again before the next open.
    this.errorListener = null;
    if (this.camera != null)
    {
      try
      {
        // Preview and both callbacks are detached before release; if any step throws, the rest is
        // skipped and camera keeps its reference.
        this.camera.stopPreview();
        this.camera.setOneShotPreviewCallback(null);
        this.camera.setPreviewCallback(null);
        this.previewing = false;
        this.previewRatio = -1.0F;
        this.camera.release();
        this.camera = null;
      }
      catch (Exception localException)
      {

      }
    }
  }
}
