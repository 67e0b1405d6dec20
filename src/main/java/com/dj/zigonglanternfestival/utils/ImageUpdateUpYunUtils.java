package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.report.FileUploadUtilsNew;
import com.dj.zigonglanternfestival.upyun.AbsHttpUrl;
import com.upyun.block.api.listener.CompleteListener;
import android.widget.Toast;

/**
 * Uploads a local picture to the picture cloud (UpYun form upload) under the path that the
 * AbsHttpUrl makes, and hands the picture's public address (ZiGongConfig.BASEURL_UP_CLOUD + path)
 * to the listener on the UI thread. An address that is already on the web is handed on as it is.
 * A failed upload only shows a toast; the listener is not called. The dialog (a loading dialog the
 * caller showed, may be null) is dismissed when the upload ends either way.
 */
public class ImageUpdateUpYunUtils {
    private static final String TAG = ImageUpdateUpYunUtils.class.getSimpleName();

    public static void uploadImage(final Activity activity, String path, AbsHttpUrl httpUrl, final UpdataUpYunListener listener,
                                   final Dialog dialog) {
        upload(activity, path, httpUrl, listener, dialog, false);
    }

    /** Same for any file (voice, video): FileUpdataUpYunUtils. */
    static void upload(final Activity activity, String path, AbsHttpUrl httpUrl, final UpdataUpYunListener listener,
                       final Dialog dialog, boolean anyFile) {
        // An empty path ends here without calling the listener; only the dialog is dismissed.
        if (TextUtils.isEmpty(path)) {
            L.e(TAG, "--->>>uploadImage: no path");
            dismiss(dialog);
            return;
        }
        // The listener gets a web address right away, on the caller's thread, not later on the UI
        // thread.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            dismiss(dialog);
            if (listener != null) listener.onImageUpdateUpYun(path);
            return;
        }
        String localPath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        String name = httpUrl == null ? null : httpUrl.getHttpUrl();
        // Without a name from httpUrl, the name is built from the formatted date, a files or
        // images folder, the current milliseconds and the extension. Pictures always get ".jpg";
        // other files keep the local file's extension, or none.
        if (TextUtils.isEmpty(name)) {
            name = TimeUtils.formateDateOne(new java.util.Date()) + (anyFile ? "/files/" : "/images/") + System.currentTimeMillis()
                    + (anyFile ? extension(localPath) : ".jpg");
        }
        // The cloud name always starts with one slash. BASEURL_UP_CLOUD loses its trailing slash
        // below, so the two join with exactly one slash.
        final String upName = name.startsWith("/") ? name : "/" + name;
        L.i(TAG, "--->>>uploadImage " + localPath + " as " + upName);
        CompleteListener completeListener = new CompleteListener() {
            @Override
            public void result(boolean isComplete, String result, String error) {
                L.i(TAG, "--->>>uploadImage isComplete:" + isComplete + ",result:" + result + ",error:" + error);
                final boolean ok = isComplete;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        if (ok) {
                            String base = ZiGongConfig.BASEURL_UP_CLOUD;
                            if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
                            if (listener != null) listener.onImageUpdateUpYun(base + upName);
                        } else if (activity != null) {
                            ToastUtil.makeText(activity, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                // Without an activity, the result is handled on the thread that delivered the
                // upload callback.
                if (activity != null) activity.runOnUiThread(r);
                else r.run();
            }
        };
        FileUploadUtilsNew.OnUpLoadFileListener failListener = new FileUploadUtilsNew.OnUpLoadFileListener() {
            @Override
            public void onUpLoadFileException(Exception e) {
                // Without an activity this callback does nothing.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(dialog);
                            ToastUtil.makeText(activity, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        if (anyFile) {
            FileUploadUtilsNew.uploadFile(localPath, upName, null, completeListener, failListener);
        } else {
            FileUploadUtilsNew.uploadImg(localPath, upName, null, completeListener, failListener);
        }
    }

    /** ".mp4" of "/a/b.mp4"; "" when the file name has no dot. */
    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so "/a.b/c" answers "" rather than ".b/c".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    private static void dismiss(Dialog dialog) {
        // An exception from dismissing is printed and swallowed, so the callback still goes on to
        // the listener or the toast.
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
