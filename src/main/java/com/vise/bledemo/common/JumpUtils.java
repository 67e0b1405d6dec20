/*
 * Opens the device-scan and camera screens and reports connected devices to the WeexBLEAction
 * bridge. Connected devices are read from ViseBle's device mirror pool, and their MAC addresses
 * are always passed colon-free with the groups reversed by ParseSystemUtil.getAddressUpsidedown.
 * startCameraActivity opens the camera when the pool holds any device, and otherwise opens the
 * scan screen with is_open true instead of false.
 */
package com.vise.bledemo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltetra.recordlib.RecordVideoActivity;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.weex.module.WeexBLEAction;
import com.vise.baseble.ViseBle;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.bledemo.activity.DeviceScanActivity;

import java.io.File;

public class JumpUtils {

    /**
     * 跳转矿机扫描
     */
    public static void startDeviceScanActivity(Context mContext) {
        Intent intent = new Intent(mContext, DeviceScanActivity.class);
        intent.putExtra("is_open",false);
        mContext.startActivity(intent);
    }

    /**
     * 跳转拍照
     */
    public static void startCameraActivity(Context mContext) {

        Log.i("saas", "--->>>realMethod:   JumpUtils  1");
        // Only the first pooled device is used; for example AA:BB:CC:DD:EE:FF is passed as
        // FFEEDDCCBBAA.
        if (ViseBle.getInstance ( ).getDeviceMirrorPool ( ).getDeviceList ( ).size ( ) > 0) {
            Log.i("saas", "--->>>realMethod:   JumpUtils  2");
            String address = ParseSystemUtil.getAddressUpsidedown(ViseBle.getInstance ( ).getDeviceMirrorPool ( ).getDeviceList ( ).get ( 0 ).getAddress());
            jumpToCamera ( mContext, address );
        } else {
            Log.i("saas", "--->>>realMethod:   JumpUtils  3");
            Intent intent = new Intent(mContext, DeviceScanActivity.class);
            intent.putExtra("is_open",true);
            mContext.startActivity(intent);
        }
    }

    /**
     * mContext must be an Activity, because the screen is started for a result with request code
     * 201, so the reply arrives in that Activity's onActivityResult.
     */
    public static void jumpToCamera(Context mContext, String address) {
        String mFileDir = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/beltetra/";
        File fileDir = new File(mFileDir);
        if (!fileDir.exists()) { // 判断文件目录是否存在
            fileDir.mkdirs();
        }
        // The file name is the current time in milliseconds with a .jpg extension, inside the
        // beltetra directory created above, and is passed as video_path.
        String saveTo = fileDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        Intent i = new Intent(mContext,
                RecordVideoActivity.class);
        i.putExtra("video_path", saveTo);
        i.putExtra("BLEMac", address);
        ((Activity)mContext).startActivityForResult(i,201);
    }

    public static void uploadImage(String filePath,String key){
        Log.i("UploadImageUtils", "  uploadImg()------->>>realMethod:  3");
        // When isWAP is set nothing is uploaded; only the log line runs.
        if(ZiGongConfig.isWAP){
            Log.i("UploadImageUtils", "  uploadImg()------->>>realMethod:  4");
        }else{
            Log.i("UploadImageUtils", "  uploadImg()------->>>realMethod:  5");
            WeexBLEAction.uploadImg ( filePath ,key );
        }
    }

    public static void updateConnectedState(){
        Log.i("updateConnectedState", "  updateConnectedState  000 " );
        int size = ViseBle.getInstance ( ).getDeviceMirrorPool ( ).getDeviceList ( ).size ( );
        Log.i("updateConnectedState", "  updateConnectedState  111 size:"+size );
        if (size>0) {
            Log.i("updateConnectedState", "  updateConnectedState  222 "  );
            // Each pooled device is reported as connected, and the list is fetched again from the
            // pool on every pass.
            for (int i = 0; i < size; i++) {
                BluetoothLeDevice bluetoothLeDever = ViseBle.getInstance ( ).getDeviceMirrorPool ( ).getDeviceList ( ).get(i);
                Log.i("updateConnectedState", "  updateConnectedState  333 device:"+bluetoothLeDever );
                WeexBLEAction.setBLEMac ( ParseSystemUtil.getAddressUpsidedown(bluetoothLeDever.getAddress()), true );
            }
        }
    }
}
