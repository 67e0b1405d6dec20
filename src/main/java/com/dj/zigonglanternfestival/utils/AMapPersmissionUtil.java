/*
 * Asks for ACCESS_FINE_LOCATION through PermissionUtils and RxPermissions and reports the outcome
 * to an OnLocationGrantedListener. Both methods act only when the context is a FragmentActivity;
 * otherwise they return without calling the listener. The two methods differ in where the
 * RxPermissions comes from: the first builds one from the activity, the second takes it from the
 * caller.
 */
package com.dj.zigonglanternfestival.utils;

import android.Manifest.permission;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yb.permissionlib.PermissionUtils;

public class AMapPersmissionUtil {
    public static final String TAG = AMapPersmissionUtil.class.getSimpleName();
    /**
     * Builds a new RxPermissions from the activity on each call, including each retry.
     */
    public static void judgeHaveLocationPermission(final Context context, final OnLocationGrantedListener listener) {
        if (context instanceof FragmentActivity) {
            String persmission = permission.ACCESS_FINE_LOCATION;
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
            PermissionUtils.requestPermission(rxPermissions, context, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onGranted() {
                    L.i(TAG, "--->requstPermission  hasLoginNum:");
                    if (null != listener) {
                        listener.onGrantedSucc();
                    }
                }

                // The failure is reported first. When isClose is false, the request is made again
                // recursively, so one listener can receive onGrantedFailed and later
                // onGrantedSucc.
                @Override
                public void onClickAsker(boolean isClose) {
                    if (null != listener) {
                        listener.onGrantedFailed();
                    }
                    if (!isClose) {
                        judgeHaveLocationPermission(context, listener);
                    }
                }

                @Override
                public void onCloseDialog() {
                    if (null != listener) {
                        listener.onGrantedFailed();
                    }

                }
            }, persmission);
        }
    }

    /**
     * Uses the RxPermissions the caller passes in instead of creating one.
     */
    public static void judgeHaveLocationPermissionByClass(final Context context, RxPermissions rxPermissions, final OnLocationGrantedListener listener) {
        if (context instanceof FragmentActivity) {
            L.i(TAG, "--->judgeHaveLocationPermissionByClass  context :" + ((FragmentActivity) context).getLocalClassName());
            String persmission = permission.ACCESS_FINE_LOCATION;
            PermissionUtils.requestPermission(rxPermissions, context, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onGranted() {
                    L.i(TAG, "--->judgeHaveLocationPermissionByClass  onGranted:");
                    if (null != listener) {
                        listener.onGrantedSucc();
                    }
                }

                // A retry goes through judgeHaveLocationPermission, which builds its own
                // RxPermissions instead of reusing the one passed in.
                @Override
                public void onClickAsker(boolean isClose) {
                    L.i(TAG, "--->judgeHaveLocationPermissionByClass  onClickAsker isClose:" + isClose);
                    if (null != listener) {
                        listener.onGrantedFailed();
                    }
                    if (!isClose) {
                        judgeHaveLocationPermission(context, listener);
                    }
                }

                @Override
                public void onCloseDialog() {
                    if (null != listener) {
                        listener.onGrantedFailed();
                    }
                    L.i(TAG, "--->judgeHaveLocationPermissionByClass  onCloseDialog :");
                }
            }, persmission);
        }
    }
    /**
     * onGrantedSucc runs once the permission is granted; onGrantedFailed runs when the dialog is
     * closed or the asker is clicked.
     */
    public interface OnLocationGrantedListener{
        void onGrantedSucc();
        void onGrantedFailed();
    }
}
