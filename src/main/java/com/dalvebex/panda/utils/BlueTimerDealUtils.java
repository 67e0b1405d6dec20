/*
 * Sends the user either to a photo-capture screen for a connected Bluetooth LE device or to a
 * device scan screen when none is connected. startCameraActivity takes the first device in the
 * ViseBle mirror pool, passes its address through ParseSystemUtil.getAddressUpsidedown and hands
 * the result to jumpToCamera. jumpToCamera builds a .jpg path under a "beltetra" folder in
 * external storage and starts BlueToothPicActivty for a result.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dalvebex.panda.BlueToothPicActivty;
import com.vise.baseble.ViseBle;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.bledemo.activity.DeviceScanActivity;
import com.vise.bledemo.common.ParseSystemUtil;

import java.io.File;

public class BlueTimerDealUtils {


    public static void startCameraActivity(Context mContext) {
        Log.i("saas", "--->>>realMethod:   JumpUtils  1");
        // Only the first pooled device is used when several are connected. An empty pool opens
        // DeviceScanActivity with "is_open" set to true.
        if (ViseBle.getInstance().getDeviceMirrorPool().getDeviceList().size() > 0) {
            Log.i("saas", "--->>>realMethod:   JumpUtils  2");
            jumpToCamera(mContext, ParseSystemUtil.getAddressUpsidedown(((BluetoothLeDevice) ViseBle.getInstance().getDeviceMirrorPool().getDeviceList().get(0)).getAddress()));
        } else {
            Log.i("saas", "--->>>realMethod:   JumpUtils  3");
            Intent intent = new Intent(mContext, DeviceScanActivity.class);
            intent.putExtra("is_open", true);
            mContext.startActivity(intent);
        }
    }

    public static void jumpToCamera(Context mContext, String bleMac) {
        // The directory is created if it is absent so that the capture screen has a folder to
        // write into.
        String video_path = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/beltetra/";
        File destDir = new File(video_path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // The file name is the current epoch time in milliseconds, which gives a path like
        // <dir>/<millis>.jpg.
        long fileName = System.currentTimeMillis();
        String path = destDir.getAbsolutePath() + File.separator + fileName + ".jpg";
        // mContext must be an Activity, because the following line casts it to start the screen
        // for a result with request code 0xc9 (201).
        Intent intent = new Intent(mContext, BlueToothPicActivty.class);
        intent.putExtra("video_path", path);
        intent.putExtra("BLEMac", bleMac);
        ((Activity) mContext).startActivityForResult(intent, 0xc9);
    }
}
