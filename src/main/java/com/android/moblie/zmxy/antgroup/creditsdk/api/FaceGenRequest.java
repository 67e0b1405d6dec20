/*
 * Describes the face-init gateway call and turns its reply into a FaceGen. The constructor fills
 * the inherited appId, method, version and bizContent fields that the base coder's encodeRequest
 * reads. decodeFaceGen first unwraps the reply with the base decodeResponse, then maps the
 * resulting JSON text onto FaceGen.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

public class FaceGenRequest extends BaseInterfaceCoder {

    public FaceGenRequest(String token, String authMsg, String apiKey, String bizType) {
        appId = SdkConfig.getAppId();
        method = "zhima.auth.face.init";
        version = "1.0";
        // Joined as key=value pairs with & in the order token, auth_msg, api_key, biz_type; a null
        // argument shows up as the text null.
        bizContent = "token=" + token + "&auth_msg=" + authMsg + "&api_key=" + apiKey + "&biz_type=" + bizType;
    }

    @Override
    public Object decodeResponse(String response) {
        return decodeFaceGen(response);
    }

    public FaceGen decodeFaceGen(String response) {

        Logger.get().i("dev_user", "face gen code original response is " + response);
        // String.valueOf turns a null from the base decode into the text null instead of throwing.
        String result = String.valueOf(super.decodeResponse(response));

        Logger.get().i("dev_user", "face gen code response is " + result);
        FaceGen faceGen;
        try {
            faceGen = (FaceGen) JsonCodec.decode(result, FaceGen.class);
            if (faceGen == null) {
                throw new RuntimeException("face gen is invalid");
            }
        } catch (Exception e) {
            faceGen = new FaceGen();
            faceGen.error_message = e.getMessage();
            faceGen.error_code = "ZMCSP.unknown_error";
        }
        return faceGen;
    }

}
