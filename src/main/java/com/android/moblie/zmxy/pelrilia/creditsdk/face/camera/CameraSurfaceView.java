package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.DimensionUtil;

public class CameraSurfaceView extends SurfaceView
  implements SurfaceHolder.Callback
{
  Context context;
  SurfaceHolder holder;
  CameraSurfaceListener listener = null;
  float screenScale;

  public CameraSurfaceView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    this.screenScale = DimensionUtil.getScreenRatio(paramContext.getApplicationContext());
    this.holder = getHolder();
    // Format -2 is a translucent pixel format and type 3 selects push buffers, which older camera
    // previews need.
    this.holder.setFormat(-2);
    this.holder.setType(3);
    this.holder.addCallback(this);
  }

  public CameraSurfaceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.screenScale = DimensionUtil.getScreenRatio(paramContext.getApplicationContext());
    this.holder = getHolder();
    this.holder.setFormat(-2);
    this.holder.setType(3);
    this.holder.addCallback(this);
  }

  public SurfaceHolder getSurfaceHolder()
  {
    return this.holder;
  }

  public void setSurfaceViewListener(CameraSurfaceListener paramCameraSurfaceListener)
  {
    this.listener = paramCameraSurfaceListener;
  }

  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    // Preview starts on every surface change, but CameraManager ignores the call while it is
    // already previewing.
    CameraManager.getInstance().startPreview(this.holder, this.screenScale);
    if (this.listener != null)
      this.listener.onSurfaceChanged();
  }

  @Override
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    // The callback is set before open, while no camera exists yet, so setPreviewCallback does
    // nothing here for a new camera.
    CameraManager.getInstance().setPreviewCallback(new PreviewFrameCallback(this));
    CameraManager.getInstance().open();
    // setErrorListener is placed after open, so an open failure finds no listener, or an earlier
    // one, and reports no error code here.
    CameraManager.getInstance().setErrorListener(new CameraErrorCallback(this));
    if (this.listener != null)
      this.listener.onSurfaceCreated();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    // Release also clears the error listener, so surfaceCreated must install it again.
    CameraManager.getInstance().release();
    if (this.listener != null)
      this.listener.onSurfaceDestroyed();
  }
}
