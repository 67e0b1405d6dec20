// Stand-in for XSnow (com.vise.xsnow.permission): runtime permission request with per-permission callbacks (built on the RxPermissions stand-in).
package com.vise.xsnow.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private Activity mActivity;

    public static PermissionManager instance() {
        return INSTANCE;
    }

    public PermissionManager with(Activity activity) {
        mActivity = activity;
        return this;
    }

    public void request(final OnPermissionCallback callback, String... permissions) {
        if (mActivity == null) {
            throw new IllegalStateException("PermissionManager.with(activity) must be called first");
        }
        new RxPermissions(mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (callback == null) {
                    return;
                }
                if (permission.granted) {
                    callback.onRequestAllow(permission.name);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    callback.onRequestRefuse(permission.name);
                } else {
                    callback.onRequestNoAsk(permission.name);
                }
            }
        });
    }
}
