/*
 * Runs on a background thread once all actions pass and enough frames were kept, and sends them
 * for server verification. It pairs the first two live and quality frames into maps of Base64,
 * then URL-encoded, cropped face images, JSON-encodes the list and posts it with the presenter's
 * token. A confirmed result sets an OK result with the event id and a timestamp; anything else
 * sets the upload-failure code and shows an error dialog.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.api.FaceVerifyApi;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CameraUtil2;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadVerifyTask implements Runnable {
    final FaceDetectPresenter presenter;

    UploadVerifyTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            List imagesList = new ArrayList();

            // Indexes 0 and 1 must exist in both vectors; hasEnoughFrames checks for at least two
            // of each before this task starts, else get(i) throws and the catch reports an upload
            // failure.
            for (int i = 0; i < 2; i++) {
                Map<String, String> imageMap = new HashMap<String, String>();
                imageMap.put("live", URLEncoder.encode(Base64.encodeToString(presenter.liveFrames.get(i).getCroppedFaceImageData(), Base64.DEFAULT), "UTF-8"));
                imageMap.put("quality", URLEncoder.encode(Base64.encodeToString(presenter.qualityFrames.get(i).getCroppedFaceImageData(), Base64.DEFAULT), "UTF-8"));
                imagesList.add(imageMap);
            }

            String bizToken = presenter.token;
            String imageFrame = JsonCodec.encode(imagesList);
            Logger.get().i("haoran", "image is  uploading." + imageFrame.length());

            FaceVerifyApi faceVerifyApi = new FaceVerifyApi(imageFrame,
                    bizToken,
                    SdkConfig.getFaceActionName());
            FaceVerify faceVerify = faceVerifyApi.verify();

            // Success needs all three: the success flag, a non-null value and a result key in it;
            // a success flag without the key still counts as a failure.
            if (faceVerify.success && (faceVerify.value != null) && faceVerify.value.containsKey("result")) {
                LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FDFINISH");
                Intent intent = new Intent();
                intent.putExtra("event_id", presenter.eventId);
                intent.putExtra("status", String.valueOf(System.currentTimeMillis()));
                // Replaces any error code set earlier in the session, since the latest setResult
                // call is what the caller receives.
                presenter.activity.setResult(Activity.RESULT_OK, intent);
            } else {
                presenter.setErrorCode("ZMCSP.face_upload_fail");
                LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FPICUF");
                presenter.view.showErrorDialog(CameraUtil2.getFaceErrorMessage("ZMCSP.face_upload_fail"));
            }
        } catch (Throwable e) {
            LogManager.get().i(SdkConfig.getFaceDetectName(), "CD-N-FPICUF");
            Logger.get().i("haoran", "face verify error: " + e.getMessage());
            presenter.setErrorCode("ZMCSP.face_upload_fail");
            presenter.view.showErrorDialog(CameraUtil2.getFaceErrorMessage("ZMCSP.face_upload_fail"));
        } finally {
            // Runs on every path, so the activity always closes after an upload attempt.
            presenter.view.showFinished();
            presenter.activity.finish();
        }
    }
}
