/*
 * Picks one camera checker per instance at construction and forwards check and getErrorCode to it
 * unchanged.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;

public class CameraSelector
  implements CameraSelectorBase
{
  CameraSelectorBase cameraFinder;

  public CameraSelector(Context context)
  {
    // Special device A gets the subclass whose front-camera lookup is overridden; all other
    // devices use the plain CameraEnvironmentChecker.
    if (DeviceModelChecker.getInstance().isSpecialDeviceA())
    {
      this.cameraFinder = new OppoCameraSelector(context);
      return;
    }
    this.cameraFinder = new CameraEnvironmentChecker(context);
  }

  @Override
  public boolean check()
  {
    return this.cameraFinder.check();
  }

  @Override
  public int getErrorCode()
  {
    return this.cameraFinder.getErrorCode();
  }
}
