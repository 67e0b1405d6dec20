// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection.bean): one face found in a frame, with the measures quality is scored from.
package com.megvii.livenessdetection.bean;

import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceInfo {
    /** Face box, normalised to 0..1 of the frame. */
    public RectF position;
    /** Face box in pixels. */
    public Rect faceSize;
    public float faceQuality;
    public float smoothQuality;
    public float brightness;
    public float gaussianBlur;
    public float motionBlur;
    public float yaw;
    public float pitch;
    public float leftEyeHWRatio;
    public float rightEyeHWRatio;
    public float mouthHWRatio;
    public float eyeLeftDet;
    public float eyeRightDet;
    public float mouthDet;
    public float integrity;

    public static class FaceInfoFactory {
        /** Reads the detector's JSON face record; null when there is no face or the record is not valid. */
        public static FaceInfo createFaceInfo(String str, int imageWidth, int imageHeight) {
            if (str == null || str.length() == 0 || imageWidth <= 0 || imageHeight <= 0) {
                return null;
            }
            try {
                JSONObject o = new JSONObject(str);
                JSONObject rect = o.optJSONObject("rect");
                if (rect == null) {
                    return null;
                }
                FaceInfo info = new FaceInfo();
                float left = (float) rect.optDouble("left", 0);
                float top = (float) rect.optDouble("top", 0);
                float right = (float) rect.optDouble("right", 0);
                float bottom = (float) rect.optDouble("bottom", 0);
                info.position = new RectF(left, top, right, bottom);
                info.faceSize = new Rect((int) (left * imageWidth), (int) (top * imageHeight),
                        (int) (right * imageWidth), (int) (bottom * imageHeight));
                info.brightness = (float) o.optDouble("brightness", 0);
                info.gaussianBlur = (float) o.optDouble("gaussianBlur", 0);
                info.motionBlur = (float) o.optDouble("motionBlur", 0);
                info.yaw = (float) o.optDouble("yaw", 0);
                info.pitch = (float) o.optDouble("pitch", 0);
                info.leftEyeHWRatio = (float) o.optDouble("leftEyeHWRatio", 0);
                info.rightEyeHWRatio = (float) o.optDouble("rightEyeHWRatio", 0);
                info.mouthHWRatio = (float) o.optDouble("mouthHWRatio", 0);
                info.eyeLeftDet = (float) o.optDouble("eyeLeftDet", 0);
                info.eyeRightDet = (float) o.optDouble("eyeRightDet", 0);
                info.mouthDet = (float) o.optDouble("mouthDet", 0);
                info.integrity = (float) o.optDouble("integrity", 0);
                return info;
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
