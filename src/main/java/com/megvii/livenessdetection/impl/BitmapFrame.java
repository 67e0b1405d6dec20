/*
 * Adapts an Android Bitmap to the detection frame interface. parseFaceInfo fills the inherited
 * faceInfo from a result string and has a QualityAssessor score it. After that,
 * getCroppedFaceImageData can cut out the face and cache it as JPEG bytes. Every pixel-based
 * method first checks that the bitmap exists, is not recycled and is ARGB_8888.
 */
package com.megvii.livenessdetection.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.bean.FaceInfo;
import com.megvii.livenessdetection.util.QualityAssessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapFrame extends DetectionFrame {
    /**
     * JPEG bytes of the face crop, filled once by cropFaceImage and then returned unchanged on
     * later calls.
     */
    private byte[] croppedFaceData;
    private Bitmap bitmap;

    public BitmapFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Size, grayscale and crop all depend on this; bitmaps in other configs are rejected, not
     * converted.
     */
    private boolean isBitmapValid() {
        return bitmap != null && !bitmap.isRecycled() && Bitmap.Config.ARGB_8888.equals(bitmap.getConfig());
    }

    private synchronized void cropFaceImage() {
        if (faceInfo == null)
            return;

        final RectF position = faceInfo.position;
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // faceInfo.position holds fractions of the image. A left of 0.25 on a 640-wide bitmap
        // starts the crop at x = 160, with fractions truncated to whole pixels.
        Bitmap b = Bitmap.createBitmap(bitmap, (int) (position.left * w),
                (int) (position.top * h),
                (int) (position.width() * w),
                (int) (position.height() * h));
        if (b == null)
            return;

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Encoded at JPEG quality 80; the temporary crop is recycled at once because only the
        // bytes are kept.
        b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        b.recycle();

        try {
            bos.close();
        } catch (IOException e) {
        }

        croppedFaceData = bos.toByteArray();
    }

    public final void parseFaceInfo(final String str, final DetectionConfig config, final QualityAssessor qualityAssessor) {
        // Width and height are -1 if the bitmap is invalid. Quality is evaluated only when a
        // FaceInfo was produced.
        faceInfo = FaceInfo.FaceInfoFactory.createFaceInfo(str, getImageWidth(), getImageHeight());
        if (faceInfo != null)
            qualityAssessor.evaluateQuality(faceInfo, config);
    }

    @Override
    public final byte[] getCroppedFaceImageData(final int quality) {
        return null;
    }

    @Override
    public final byte[] getCroppedFaceImageData(final Rect rect) {
        return null;
    }

    @Override
    public final byte[] getCroppedFaceImageData(final int quality, final Rect rect) {
        return null;
    }

    public final byte[] getGrayscaleData() {
        if (!isBitmapValid())
            return null;

        final byte[] data = new byte[bitmap.getWidth() * bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                final int rgb = bitmap.getPixel(x, y);
                final int r = (rgb >> 16) & 0xFF;
                final int g = (rgb >> 8) & 0xFF;
                final int b = rgb & 0xFF;
                // Integer luma with weights 0.299, 0.587 and 0.114, stored row-major. Pure red 255
                // gives 255 * 299 / 1000 = 76; values above 127 wrap negative in the signed byte
                // but keep their bits.
                final int gray = (r * 299 + g * 587 + b * 114) / 1000;

                data[bitmap.getWidth() * y + x] = (byte) gray;
            }
        }

        return data;
    }

    @Override
    public final byte[] getCroppedFaceImageData() {
        // The crop runs on the first call that finds a valid bitmap and a face. Before that, or if
        // the crop yields nothing, null is returned.
        if (croppedFaceData == null && isBitmapValid() && hasFace())
            cropFaceImage();

        return croppedFaceData;
    }

    @Override
    public final int getImageHeight() {
        if (isBitmapValid())
            return bitmap.getHeight();
        else
            return -1;   // invalid value
    }

    @Override
    public final int getImageWidth() {
        if (isBitmapValid())
            return bitmap.getWidth();
        else
            return -1;   // invalid value
    }

    @Override
    public final synchronized byte[] getYUVData() {
        return null;
    }
}
