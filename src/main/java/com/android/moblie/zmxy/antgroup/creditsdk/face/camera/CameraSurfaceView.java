/*
 * Surface view that drives CameraManager from its surface lifecycle: creation opens the camera,
 * each change starts preview sized for the screen ratio, and destruction releases the camera, with
 * the optional listener notified after each step.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.moblie.zmxy.antgroup.creditsdk.util.DimensionUtil;

public class CameraSurfaceView extends SurfaceView
  implements SurfaceHolder.Callback
{
  Context context;
  SurfaceHolder holder;
  CameraSurfaceListener listener = null;
  /**
   * Screen ratio from DimensionUtil, passed to startPreview to pick picture and preview sizes that
   * match the screen.
   */
  float screenScale;

  public CameraSurfaceView(Context context)
  {
    super(context);
    this.context = context;
    this.screenScale = DimensionUtil.getScreenRatio(context.getApplicationContext());
    this.holder = getHolder();
    // -2 is PixelFormat.TRANSLUCENT and 3 is SURFACE_TYPE_PUSH_BUFFERS, the type older platform
    // versions need for camera preview.
    this.holder.setFormat(-2);
    this.holder.setType(3);
    this.holder.addCallback(this);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    this.screenScale = DimensionUtil.getScreenRatio(context.getApplicationContext());
    this.holder = getHolder();
    this.holder.setFormat(-2);
    this.holder.setType(3);
    this.holder.addCallback(this);
  }

  public SurfaceHolder getSurfaceHolder()
  {
    return this.holder;
  }

  public void setSurfaceViewListener(CameraSurfaceListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
  {
    // surfaceChanged may fire more than once; startPreview ignores calls after the first until
    // release, so later size changes do not reconfigure the camera.
    CameraManager.getInstance().startPreview(this.holder, this.screenScale);
    if (this.listener != null)
      this.listener.onSurfaceChanged();
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder)
  {
    // The error listener is set before open, so an open failure reports its error code here; the
    // preview callback after it, since setPreviewCallback does nothing while no camera exists.
    CameraManager.getInstance().setErrorListener(new CameraErrorCallback(this));
    CameraManager.getInstance().open();
    CameraManager.getInstance().setPreviewCallback(new PreviewFrameCallback(this));
    if (this.listener != null)
      this.listener.onSurfaceCreated();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder)
  {
    // The camera is released before the listener hears of the destruction.
    CameraManager.getInstance().release();
    if (this.listener != null)
      this.listener.onSurfaceDestroyed();
  }
}
