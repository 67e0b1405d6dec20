/*
 * Runs one face-verification gateway call. verify() builds a FaceVerifyRequest from the stored
 * images, token and business type, sends the encoded Bundle through the inherited apiProcess, and
 * decodes the reply.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class FaceVerifyApi extends BaseApi {

    private String images, token, bizType;

    public FaceVerifyApi(String images, String token, String bizType) {
        this.images = images;
        this.token = token;
        this.bizType = bizType;
    }

    public FaceVerify verify() {
        // The coder takes token before images, the reverse of this class's constructor order.
        FaceVerifyRequest requestCoder = new FaceVerifyRequest(token, images, bizType);
        Bundle params = requestCoder.encodeRequest();
        FaceVerify faceVerify = null;
        try {
            String response = this.apiProcess(params);
            faceVerify = requestCoder.decodeFaceVerify(response);
        } catch (Exception e) {
            Logger.get().i("dev_user", "face verify error: " + e.getMessage());
            faceVerify = new FaceVerify();
            faceVerify.success = false;
        }
        return faceVerify;
    }

    @Override
    public void process() {

    }
}
