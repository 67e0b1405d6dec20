/*
 * Checks whether the camera can be opened and, when it cannot, offers a dialog that sends the user
 * to the app's system settings page.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.hardware.Camera;

import com.yb.permissionlib.baseDialog.BaseCommonDialog;
import com.dj.zigonglanternfestival.R;

public class CapturePermissionUtil {

    public static boolean isCameraCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Opening the default camera and round-tripping its parameters makes a denied
            // permission or a busy camera throw. Any exception gives false, including the one
            // caused by a null from open on a device without a back camera.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            // The camera is released so the check does not keep it held after returning.
            mCamera.release();
        }
        return isCanUse;
    }

    public static void showToastEnableDialog(Context context) {
        showBaseDialog(context);
    }

    public static void showBaseDialog(final Context context) {
        BaseCommonDialog mSecondDialog = new BaseCommonDialog(context, R.style.custom_dialog);
        mSecondDialog.setView("检测到摄像头权限未开启，是否前往手机“设置”中开启该权限。", "", "设置", false);
        mSecondDialog.setTitleSize(true);
        mSecondDialog.setCanceledOnTouchOutside(false);
        mSecondDialog.setOnCilckListener(new BaseCommonDialog.OnCilckListener() {
            @Override
            public void click() {
                BaseCommonDialog.showInstalledAppDetails(context);
            }

            @Override
            public void clickCancle() {

            }
        });
        mSecondDialog.show();
    }
}
