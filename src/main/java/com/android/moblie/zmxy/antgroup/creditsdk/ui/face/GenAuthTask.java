/*
 * Runs on a background thread started by the presenter to authorise the liveness detector. It
 * builds an auth message from the app package name and a fresh random request id, then sends it
 * URL-encoded with the presenter's token to FaceGenApi. On success it initialises the detector
 * with the bundled model and the returned value, and DetectorInitCallback reports the outcome. Any
 * failure along the way sets an error code on the activity result, shows an error dialog and
 * finishes the activity.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import com.android.moblie.zmxy.antgroup.creditsdk.api.FaceGenApi;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CameraUtil2;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;
import com.megvii.livenessdetection.Detector;

import java.net.URLEncoder;
import java.util.UUID;

class GenAuthTask implements Runnable {
    final FaceDetectPresenter presenter;

    GenAuthTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        String errorMessage = "ZMCSP.face_no_auth_code";

        Logger.get().i("haoran", "bundle id is: " + presenter.activity.getPackageName());
        FaceGenApi genAuthApi;
        try {
            Logger.get().i("haoran", "获取gen auth");
            // A new random id on each run, so each request carries its own value.
            String requestId = UUID.randomUUID().toString();
            final String genAuth = Detector.genAuthMsg(presenter.activity, presenter.activity.getPackageName(), requestId);
            Logger.get().i("haoran", "auth msg is: " + genAuth);

            genAuthApi = new FaceGenApi(presenter.token,
                    URLEncoder.encode(genAuth, "UTF-8"),
                    "12345555",
                    SdkConfig.getFaceActionName());
        } catch (Throwable e) {
            genAuthApi = null;
        }

        // A failure while building the request ends in the no-auth-code error below
        if (genAuthApi != null) {
            FaceGen faceGen = genAuthApi.generate();

            if (faceGen.success) {
                Logger.get().i("haoran", "valus is: " + faceGen.value);

                try {
                    // A throw from init itself ends in the unknown-error code; an init that
                    // returns but fails is handled by DetectorInitCallback instead.
                    presenter.detector.init(presenter.activity,
                            SdkConfig.readModelAsset(presenter.activity),
                            "",
                            faceGen.value,
                            new DetectorInitCallback(this));
                } catch (Throwable e) {
                    errorMessage = "ZMCSP.unknown_error";
                    presenter.setErrorCode(errorMessage);
                    presenter.view.showErrorDialog(CameraUtil2.getFaceErrorMessage(errorMessage));
                    presenter.activity.finish();
                }

                // Returning here means the no-auth-code error below runs only when the request
                // failed or could not be built.
                return;
            } else {
                Logger.get().i("haoran", "gen auth failed");
            }
        }

        LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FGAF");
        presenter.setErrorCode("ZMCSP.face_no_auth_code");
        presenter.view.showErrorDialog(CameraUtil2.getFaceErrorMessage("ZMCSP.face_no_auth_code"));
        presenter.activity.finish();
    }
}
