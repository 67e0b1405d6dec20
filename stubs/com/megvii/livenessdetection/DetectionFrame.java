// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection): one camera frame and the face found in it.
package com.megvii.livenessdetection;

import android.graphics.Rect;

import com.megvii.livenessdetection.bean.FaceInfo;

public abstract class DetectionFrame {
    protected FaceInfo faceInfo;

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    public boolean hasFace() {
        return faceInfo != null;
    }

    public float getFaceQuality() {
        return faceInfo == null ? 0f : faceInfo.faceQuality;
    }

    public abstract byte[] getCroppedFaceImageData();

    public abstract byte[] getCroppedFaceImageData(int quality);

    public abstract byte[] getCroppedFaceImageData(Rect rect);

    public abstract byte[] getCroppedFaceImageData(int quality, Rect rect);

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract byte[] getYUVData();
}
