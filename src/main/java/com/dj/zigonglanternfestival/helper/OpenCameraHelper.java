/*
 * Launches the system camera to take a photo into a destination the caller chooses, with the
 * result coming back through the activity's onActivityResult under the given request code. Both
 * public entry points first ask CapturePermissionUtil whether the camera can be used, and then
 * require mounted external storage. startOpenCamera turns a File into a Uri through FileProvider7,
 * while openCameraByQ takes a ready Uri.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dj.zigonglanternfestival.utils.CapturePermissionUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.yb.permissionlib.FileProvider7;

import java.io.File;
import android.widget.Toast;

public class OpenCameraHelper {
    public static void startOpenCamera(Activity context, int REQUEST_CODE_CAMERA, File fileDir){
        // When the camera check fails, no intent is sent and CapturePermissionUtil shows its
        // dialog instead.
        if (CapturePermissionUtil.isCameraCanUse()) {
            openCamera(context, REQUEST_CODE_CAMERA,fileDir);
        } else {
            CapturePermissionUtil.showToastEnableDialog(context);
        }
    }

    private static void openCamera(Activity context, int REQUEST_CODE_CAMERA,File fileDir) {
        // Without mounted external storage the camera is not started and only a long toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = FileProvider7.getUriForFile(context, fileDir);
            // EXTRA_OUTPUT makes the camera app write the full-size image to this Uri instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            context.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            ToastUtil.makeText(context, "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 拍照并将照片保存到传入的uri
     * @param context
     * @param REQUEST_CODE_CAMERA
     * @param uri
     */
    public static void openCameraByQ(Activity context, int REQUEST_CODE_CAMERA, Uri uri) {
        if (CapturePermissionUtil.isCameraCanUse()) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The grant flag lets the receiving camera app write to the passed Uri, which it
                // may not otherwise hold permission for.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                ToastUtil.makeText(context, "sdcard不可用", Toast.LENGTH_LONG).show();
            }
        } else {
            CapturePermissionUtil.showToastEnableDialog(context);
        }
    }
}
