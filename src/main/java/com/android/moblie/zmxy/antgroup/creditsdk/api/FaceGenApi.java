/*
 * Runs one face-generation gateway call. generate() builds a FaceGenRequest from the four stored
 * strings and encodes it to a Bundle. It then sends that Bundle through the inherited apiProcess
 * and decodes the reply into a FaceGen, which it returns.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class FaceGenApi extends BaseApi {

    /**
     * Set once by the constructor and passed unchanged into a new request coder on each generate()
     * call.
     */
    private String token, authMsg, apiKey, bizType;

    public FaceGenApi(String token, String authMsg, String apiKey, String bizType) {
        this.token = token;
        this.authMsg = authMsg;
        this.apiKey = apiKey;
        this.bizType = bizType;
    }

    public FaceGen generate() {
        FaceGenRequest requestCoder = new FaceGenRequest(token, authMsg, apiKey, bizType);
        Bundle params = requestCoder.encodeRequest();
        FaceGen faceGen = null;
        try {
            String response = this.apiProcess(params);
            faceGen = requestCoder.decodeFaceGen(response);
        } catch (Exception e) {
            Logger.get().i("dev_user", "face gen error: " + e.getMessage());
            faceGen = new FaceGen();
            faceGen.success = false;
        }
        return faceGen;
    }

    @Override
    public void process() {

    }
}
