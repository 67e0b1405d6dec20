/*
 * Scores how usable a detected face is, and also provides static helpers for timestamps,
 * preferences, SHA-1, file reading, device info and native loading. evaluateQuality turns FaceInfo
 * features into per-feature curve scores against DetectionConfig limits. It multiplies them into
 * one score scaled by 100 and writes that back into the FaceInfo. With smoothing on, the last five
 * scores are kept, and smoothQuality reports their minimum.
 */
package com.megvii.livenessdetection.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityAssessor {
    private static final int DATA_BUFFER_SIZE = 1024;
    private static final int SMOOTHING_FACTOR = 5;

    private float[] recentScores = new float[SMOOTHING_FACTOR];
    private int scoreIndex = 0;
    private boolean smoothingEnabled = false;

    /**
     * Quadratic in y1 = 1 - src, fitted so that src 0 gives 1, src at the clamped bound gives 0.8,
     * and src 1 gives 0. With bound 0.5, b = -1.2 and c = 2.2, so src 0.25 scores -1.2 * 0.5625 +
     * 2.2 * 0.75 = 0.975.
     */
    private static float applyCurve(final float src, final float max) {
        float bound = (max > 0.999f ? 0.999f : (max < 0.001f ? 0.001f : max));
        final float a = 0.8f, y1 = 1 - src, p1 = 1 - bound;
        float b = (a / p1 - 1) / (p1 - 1), c = 1 - b;
        return Math.min(1.0f, b * y1 * y1 + c * y1);
    }

    private float scoreComponent(float value, final float threshold, final float weight) {
        // Value and threshold are both doubled, capped at 1 and 0.999. For example, value 0.1
        // against threshold 0.25 becomes applyCurve(0.2, 0.5) ≈ 0.992.
        return applyCurve(Math.min(Math.abs(value) * 2, 1), Math.min(threshold * 2, 0.999f));
    }

    public static String currentTimestamp() {
        final String format = "yyyyMMddHHmmss";
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date());
    }

    public static String getPreference(Context context, String key) {
        // Both preference helpers use the same private file; a missing key reads as null.
        SharedPreferences preferences = context.getSharedPreferences("megviisdk_preference", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static String sha1Hex(byte[] data) {
        try {
            // "SHA" selects SHA-1 in standard Java providers. The hex output is zero-padded to two
            // digits per byte and uppercased.
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(data);
            byte[] messageDigest = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : messageDigest) {
                int value = b & 0xFF;
                String hexString = Integer.toHexString(value);
                if (hexString.length() != 2)
                    builder.append("0");

                builder.append(hexString);
            }

            return builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("megviisdk_preference", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    private static void closeQuietly(final InputStream inputStream) {
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
        }
    }

    public static byte[] readFileBytes(final String filePath) {
        byte[] data = null;
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[DATA_BUFFER_SIZE];

        try {
            is = new FileInputStream(filePath);
            int readed = 0;

            while (true) {
                readed = is.read(buffer);
                if (readed == -1)
                    break;

                bos.write(buffer, 0, readed);
            }

            bos.close();
            data = bos.toByteArray();
        } catch (IOException e) {
            // Any read error, including a missing file, yields null rather than partial data.
            data = null;
        } finally {
            closeQuietly(is);
        }

        return data;
    }

    public static JSONObject buildDeviceInfo() {
        final JSONObject res = new JSONObject();

        // A JSONException stops filling, so the object may hold only the keys put before it.
        try {
            res.put("version", Build.VERSION.SDK_INT);
            res.put("release", Build.VERSION.RELEASE);
            res.put("model", Build.MODEL);
            res.put("brand", Build.BRAND);
            res.put("manufacturer", Build.MANUFACTURER);
            res.put("arch", Build.CPU_ABI);
            res.put("fingerprint", Build.FINGERPRINT);
        } catch (JSONException e) {
        }

        return res;
    }

    public static boolean loadNativeLibrary(final String filePath) {
        if (filePath == null)
            return false;

        try {
            // System.load needs an absolute path. The failure message prints only while Logger2 is
            // enabled.
            System.load(filePath);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger2.error("load dynamic library failed, please check library path");
            return false;
        }
    }

    public void evaluateQuality(final FaceInfo faceInfo, final DetectionConfig config) {
        float qualityScore = 0.0f;

        if (faceInfo == null) {
            // While smoothing, a frame without a face writes a zero. That zero holds the smoothed
            // minimum at or below 0 until it is overwritten five writes later.
            if (smoothingEnabled) {
                recentScores[(scoreIndex++) % SMOOTHING_FACTOR] = 0.0f;
            }

            return;
        }

        // Distance from the middle of the allowed brightness range, and half that range, both
        // divided by 255. With limits 80 and 170 and brightness 150, the distance is 25/255 ≈
        // 0.098 against a scale of 45/255 ≈ 0.176.
        float brightnessDelta = Math.abs(faceInfo.brightness - (config.minBrightness + config.maxBrightness) / 2) / 255.0f;
        float brightnessScale = (config.maxBrightness - config.minBrightness) / 2 / 255.0f;

        // Blur, pose and brightness lower the score as they near their limits. Eyes score lower as
        // the smaller eye ratio falls, and the mouth lower as its ratio rises. Each landmark
        // confidence of 0.5 or less halves the result.
        qualityScore = scoreComponent(faceInfo.gaussianBlur, config.gaussianBlur, 0.5f) *
                1.0f *
                scoreComponent(faceInfo.motionBlur, config.motionBlur, 0.5f) *
                scoreComponent(faceInfo.yaw, config.yawAngle, 0.5f) *
                scoreComponent(faceInfo.pitch, config.pitchAngle, 0.5f) *
                applyCurve(1.0f - Math.min(faceInfo.leftEyeHWRatio, faceInfo.rightEyeHWRatio), 1.0f - config.eyeOpenThreshold) *
                applyCurve(faceInfo.mouthHWRatio, config.mouthOpenThreshold) *
                scoreComponent(brightnessDelta, brightnessScale, 0.5f) *
                (faceInfo.eyeLeftDet > 0.5 ? 1.0f : 0.5f) *
                (faceInfo.eyeRightDet > 0.5 ? 1.0f : 0.5f) *
                (faceInfo.mouthDet > 0.5 ? 1.0f : 0.5f) *
                100.0f /* max score */;

        // Integrity not above the limit keeps 20% of the score; a missing or too-narrow face
        // zeroes it.
        qualityScore *= (faceInfo.integrity > config.integrity ? 1 : 0.2f);
        if (faceInfo.faceSize == null || faceInfo.faceSize.width() < config.minFaceSize)
            qualityScore = 0.0f;

        if (smoothingEnabled) {
            recentScores[(scoreIndex++) % SMOOTHING_FACTOR] = qualityScore;
            faceInfo.faceQuality = qualityScore;

            // The minimum includes the zeros left by enableSmoothing, so it cannot exceed 0 until
            // five scores have been recorded.
            float minScore = 100.0f;
            for (float score : recentScores) {
                if (score < minScore)
                    minScore = score;
            }

            faceInfo.smoothQuality = minScore;
        } else {
            faceInfo.faceQuality = qualityScore;
            faceInfo.smoothQuality = qualityScore;
        }
    }

    public synchronized void enableSmoothing(final boolean enabled) {
        smoothingEnabled = true;
        for (int i = 0; i < SMOOTHING_FACTOR; i++) {
            recentScores[i] = 0.0f;
        }

        scoreIndex = 0;
    }
}
