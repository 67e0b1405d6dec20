package com.jallerel.talkback.live.mvp;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Tells whether this device has a hardware H.264 video encoder, so live pushing may use hardware
 * encoding without asking the user first.
 */
public class HWSupportList {

    private static final String MIME_AVC = "video/avc";

    /**
     * True when an H.264 encoder that is not one of the platform's software codecs is present.
     */
    public static boolean isHWVideoEncodeSupport() {
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder()) {
                    continue;
                }
                String name = info.getName().toLowerCase();
                if (name.startsWith("omx.google.") || name.startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MIME_AVC.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
