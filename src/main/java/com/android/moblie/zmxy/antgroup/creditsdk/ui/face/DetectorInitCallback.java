/*
 * Reports the outcome of the detector initialisation started by GenAuthTask: any result other than
 * INIT_OK writes the init-failure error code into the activity result, shows its message in an
 * error dialog and finishes the activity, while success is only logged.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CameraUtil2;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;
import com.megvii.livenessdetection.DetectorInitListener;

class DetectorInitCallback implements DetectorInitListener {
    final GenAuthTask task;

    DetectorInitCallback(GenAuthTask task) {
        this.task = task;
    }

    @Override
    public void result(DetectorInitListener.InitResult result) {
        // Every non-OK result, whatever its kind, takes the same failure path.
        if (result != InitResult.INIT_OK) {
            Logger.get().i("haoran", "detector init error: " + result);
            task.presenter.setErrorCode("ZMCSP.face_init_fail");
            task.presenter.view.showErrorDialog((CameraUtil2.getFaceErrorMessage("ZMCSP.face_init_fail")));
            task.presenter.activity.finish();
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FDIFD");
        } else {
            Logger.get().i("haoran", "detector success");
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FDISD");
        }
    }
}
