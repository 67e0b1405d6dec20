/*
 * Hands everything to ImageUpdateUpYunUtils.upload with a last argument of true; the upload, the
 * listener and the dialog are all handled there.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.Dialog;

import com.dj.zigonglanternfestival.upyun.AbsHttpUrl;

/**
 * Uploads a local file (voice, video) to the cloud like ImageUpdateUpYunUtils does for pictures:
 * the listener gets the public address on the UI thread, the dialog (may be null) is dismissed
 * when the upload ends.
 */
public class FileUpdataUpYunUtils {

    public static void uploadFile(Activity activity, String path, AbsHttpUrl httpUrl, UpdataUpYunListener listener, Dialog dialog) {
        ImageUpdateUpYunUtils.upload(activity, path, httpUrl, listener, dialog, true);
    }
}
