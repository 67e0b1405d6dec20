/*
 * Checks camera access by opening the camera and, when asked, shows a BaseCommonDialog that offers
 * to open this app's system settings page so the user can grant the permission.
 */
package com.yb.permissionlib.baseDialog;

import android.content.Context;
import android.hardware.Camera;

import com.yb.permissionlib.R;

public class CapturePermissionUtil {

    /**
     * 是否成功打开相机，若能正常打开，代表有权限，若不能正常打开，则代表没有权限
     */
    public static boolean isCameraCanUse() {
        // Same probe as BaseCommonDialog.isCameraCanUse: any exception while opening or setting
        // parameters gives false, and the camera is released in every case.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            canUse = false;
        }

        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }


    /**
     * 显示吐司 -- 弹出框
     */
    public static void showToastEnableDialog(Context context) {
        // Delegates directly to showBaseDialog with no extra checks.
        showBaseDialog(context);
    }


    public static void showBaseDialog(final Context context) {

        final BaseCommonDialog dialog = new BaseCommonDialog(context,
                R.style.custom_dialog);

        // An empty message hides the description line, and false keeps both buttons.
        dialog.setView("检测到摄像头权限未开启，是否前往手机“设置”中开启该权限。",
                "", "设置", false);
        // True gives the title 14sp instead of 18sp.
        dialog.setTitleSize(true);
        dialog.setCanceledOnTouchOutside(false);
        // Cancel only dismisses; sure dismisses and then opens the app-details settings screen.
        dialog.setOnCilckListener(new BaseCommonDialog.OnCilckListener() {

            @Override
            public void clickCancle() {
            }

            @Override
            public void click() {
                BaseCommonDialog.showInstalledAppDetails(context);
            }
        });
        dialog.show();
    }

}
