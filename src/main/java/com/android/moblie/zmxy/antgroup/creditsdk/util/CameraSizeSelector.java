/*
 * Camera parameter helpers shared through one lazily made instance: fixed JPEG quality, NV21
 * preview and auto focus when the device lists them, and size picking. findBest scores every size
 * by how far its long/short ratio is from the target, and the two public wrappers differ only in
 * their fallback.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks camera picture/preview sizes: the size whose long/short side ratio is closest to the
 * screen's, among sizes whose long side is at least minWidth.
 */
public class CameraSizeSelector {
    /**
     * Made on the first getInstance call, which is synchronized so only one is created.
     */
    private static CameraSizeSelector instance;

    public static synchronized CameraSizeSelector getInstance() {
        if (instance == null) {
            instance = new CameraSizeSelector();
        }
        return instance;
    }

    public void applyPictureSettings(Camera.Parameters parameters) {
        parameters.setJpegQuality(90);
    }

    public void applyPreviewSettings(Camera.Parameters parameters) {
        List<Integer> formats = parameters.getSupportedPreviewFormats();
        // The preview format stays at the device default when NV21 is not listed.
        if (formats != null && formats.contains(android.graphics.ImageFormat.NV21)) {
            parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
        }
    }

    public void applyFocusSettings(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        // Same rule for focus: unchanged unless auto focus is listed.
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /** The best size, or the first size when none is large enough. */
    public Camera.Size findBestSizeOrFirst(List<Camera.Size> sizes, float ratio, int minWidth) {
        Camera.Size best = findBest(sizes, ratio, minWidth);
        // sizes.get(0) is reached only when no size passes the filter.
        return best != null ? best : sizes.get(0);
    }

    /** The best size, or the last size when none is large enough. */
    public Camera.Size findBestSizeOrLast(List<Camera.Size> sizes, float ratio, int minWidth) {
        Camera.Size best = findBest(sizes, ratio, minWidth);
        return best != null ? best : sizes.get(sizes.size() - 1);
    }

    /**
     * Example with ratio 1.78 and minWidth 640: 1280x720 scores |1.778 - 1.78| = 0.002, 640x480
     * scores 0.447 and 320x240 is dropped, so 1280x720 wins. Portrait and landscape sizes score
     * alike because the sides are sorted first.
     */
    private Camera.Size findBest(List<Camera.Size> sizes, float ratio, int minWidth) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            // A zero short side is skipped so the ratio never divides by zero.
            if (longSide < minWidth || shortSide == 0) {
                continue;
            }
            float diff = Math.abs((float) longSide / shortSide - ratio);
            // Strict < keeps the earlier size on ties.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
