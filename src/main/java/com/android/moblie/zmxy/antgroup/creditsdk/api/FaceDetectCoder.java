package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the face check page; the loading screen opens the face page for it directly.
 */
public class FaceDetectCoder extends BaseCoder {
    public FaceDetectCoder() {
        this.method = "zhima.auth.face.detect";
        this.version = "1.0";
    }
}
