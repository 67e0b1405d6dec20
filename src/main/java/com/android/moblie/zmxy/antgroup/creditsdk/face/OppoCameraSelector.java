/*
 * Variant of CameraEnvironmentChecker whose front-camera lookup returns the index of the last
 * camera reporting facing 0, the platform's back-facing value, or -1 when there is none.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class OppoCameraSelector extends CameraEnvironmentChecker
{
  public OppoCameraSelector(Context context)
  {
    super(context);
  }

  @Override
  protected int findFrontCameraId()
  {
    int cameraCount;
    try
    {
      // getNumberOfCameras exists only above API level 8; older devices, and a thrown exception,
      // count as having no cameras.
      if (Build.VERSION.SDK_INT > 8)
        cameraCount = Camera.getNumberOfCameras();
      else
        cameraCount = 0;
    }
    catch (Exception localException)
    {
      Logger.get().e("OppoInspector", localException.getMessage());
      cameraCount = 0;
    }
    int cameraId = -1;
    // There is no break, so the last match wins: with back cameras at 0 and 2 the result is 2.
    for (int k = 0; k < cameraCount; k++)
    {
      Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(k, localCameraInfo);
      if (localCameraInfo.facing == 0)
        cameraId = k;
    }
    return cameraId;
  }
}
