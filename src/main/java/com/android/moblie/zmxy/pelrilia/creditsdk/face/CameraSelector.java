package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;

public class CameraSelector
  implements CameraSelectorBase
{
  CameraSelectorBase cameraFinder;

  public CameraSelector(Context paramContext)
  {
    if (DeviceModelChecker.getInstance().isSpecialDeviceA())
    {
      // Special device A gets the variant whose front camera lookup differs; every other device
      // uses the plain environment check.
      this.cameraFinder = new OppoCameraSelector(paramContext);
      return;
    }
    this.cameraFinder = new CameraEnvironmentChecker(paramContext);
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
