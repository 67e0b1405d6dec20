// Stand-in for XSnow (com.vise.xsnow.permission): outcome of a permission request, per permission.
package com.vise.xsnow.permission;

public interface OnPermissionCallback {
    void onRequestAllow(String permission);

    void onRequestRefuse(String permission);

    void onRequestNoAsk(String permission);
}
