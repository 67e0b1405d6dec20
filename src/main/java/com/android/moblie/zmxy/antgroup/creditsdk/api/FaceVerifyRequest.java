/*
 * Describes the face-verify gateway call and maps its reply onto FaceVerify. The constructor sets
 * the inherited appId, method, version and bizContent fields that the base encoder reads.
 * decodeFaceVerify unwraps the reply with the base decodeResponse, then decodes the JSON text.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

public class FaceVerifyRequest extends BaseInterfaceCoder {

    public FaceVerifyRequest(String token, String images, String bizType) {
        appId = SdkConfig.getAppId();
        method = "zhima.auth.face.verify";
        version = "1.0";
        // bizContent joins images, token and biz_type as key=value pairs with &, in that order.
        bizContent = "images=" + images + "&token=" + token + "&biz_type=" + bizType;
    }

    @Override
    public Object decodeResponse(String response) {
        return decodeFaceVerify(response);
    }

    public FaceVerify decodeFaceVerify(String response) {
        Logger.get().i("dev_user", "face verify original response is " + response);
        // String.valueOf makes a null base result into the text null rather than throwing.
        String result = String.valueOf(super.decodeResponse(response));

        FaceVerify faceVerify;
        try {
            Logger.get().i("dev_user", "face verify response is " + result);
            faceVerify = (FaceVerify) JsonCodec.decode(result, FaceVerify.class);
            if (faceVerify == null) {
                throw new RuntimeException("face verify can not decode");
            }
        } catch (Exception e) {
            faceVerify = new FaceVerify();
            faceVerify.success = false;
        }
        return faceVerify;
    }

}
