/*
 * Bridges CameraErrorListener to CameraSurfaceView: an error code goes to the view's listener, or
 * is dropped when no listener is set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

/**
 * Passes camera errors to the surface's listener.
 */
class CameraErrorCallback implements CameraErrorListener {
    final CameraSurfaceView view;

    CameraErrorCallback(CameraSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onError(int code) {
        if (view.listener != null) {
            view.listener.onSurfaceError(code);
        }
    }
}
