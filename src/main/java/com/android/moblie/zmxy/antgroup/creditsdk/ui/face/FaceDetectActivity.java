/*
 * Hosts the camera face view and forwards lifecycle events to a FaceDetectPresenter, which drives
 * detection and calls back through the FaceDetectCallback methods here. Those callbacks may arrive
 * off the UI thread, so each one wraps its UI work in a small task run via runOnUiThread or the
 * main looper, and most of them drop the work once the activity is finishing. The result handed
 * back to the caller is set by the presenter and its tasks, not by this class.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.moblie.zmxy.antgroup.creditsdk.face.FaceDetectView;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CameraUtil2;

public class FaceDetectActivity extends Activity implements FaceDetectCallback{


    FaceDetectView faceView;
    DetectionStatus presenter;
    ProgressDialog progressDialog;
    /**
     * Set on the first error code so that later codes, possibly from other threads, neither show
     * another message nor schedule a second delayed exit.
     */
    volatile boolean handled;

    private void bindListeners() {
        faceView.setOnClickListener(new FaceViewClickListener(this));
        faceView.setSurfaceListener(new SurfaceListener(this));
    }


    private View createFaceView() {
        return faceView = new FaceDetectView(this);
    }

    @Override
    public void releaseCamera() {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new StopPreviewTask(this));
    }

    @Override
    public void onErrorCode(int code) {
        if (isFinishing()) {
            return;
        }

        if (handled) {
            return;
        }

        handled = true;
        // Exit is scheduled before the message is looked up, so the activity closes after 2000 ms
        // even when the code maps to no message. The exit is posted to the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ExitTask(this), 2000);

        String errorMessage = CameraUtil2.getCameraErrorMessage(code);
        if (!TextUtils.isEmpty(errorMessage)) {
            runOnUiThread(new ShowErrorTask(this, errorMessage));
        }
    }

    @Override
    public void showTip(final String message) {
        if (isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }

        runOnUiThread(new ShowTipTask(this, message));

    }

    @Override
    public void showTipWithCancel(final String tip, final boolean isTop) {
        if (isFinishing() || TextUtils.isEmpty(tip)) {
            return;
        }

        runOnUiThread(new ShowTipWithCancelTask(this,tip,isTop));
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new HideLoadingTask(this));
    }

    @Override
    public void showErrorDialog(final String errorCode) {
        // Unlike most callbacks this does not check isFinishing: callers usually call finish()
        // right after it, and the dialog task is still posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new ShowErrorDialogTask(this, errorCode));
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void showPreparing() {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new ShowPreparingTask(this));
    }

    @Override
    public void showProgress() {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new ShowProgressTask(this));
    }

    @Override
    public void showFinished() {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new ShowFinishedTask(this));
    }

    public FaceDetectView getFaceView() {
        return faceView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The view must exist before the presenter starts, because start2 and later callbacks
        // reach it through getFaceView().
        setContentView(createFaceView());
        presenter = new FaceDetectPresenter(this);

        bindListeners();
        // Starts the device check, the detector and the auth request; on an unsupported device it
        // only shows a tip and nothing else starts.
        presenter.start2(getIntent());


        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the session as aborted in the presenter, so onResume then shows a retry tip
        // instead of continuing detection.
        presenter.onBackground();

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onSceneResume();

    }
}
