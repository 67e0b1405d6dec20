/*
 * Lazily created singleton that sorts the running device into two fixed groups by prefix checks on
 * Build.MODEL. Group A is six prefixes. Group B is three prefixes plus a fourth that counts only
 * when Build.ID differs from one given value.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.os.Build;

public class DeviceModelChecker {
    public static DeviceModelChecker instance;

    private DeviceModelChecker() {

    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DeviceModelChecker getInstance() {
        if (instance == null) {
            instance = new DeviceModelChecker();
        }
        return instance;
    }

    public boolean isSpecialDeviceA() {
        // Prefix matching also admits longer model strings that begin with a listed value.
        if ((!Build.MODEL.startsWith("N5207")) && (!Build.MODEL.startsWith("7i")) && (!Build.MODEL.startsWith("ATH-AL00")) && (!Build.MODEL.startsWith("N5117")) && (!Build.MODEL.startsWith("N5209")) && (!Build.MODEL.startsWith("N1T"))) {
            return false;
        }
        return true;
    }

    public boolean isSpecialDeviceB() {
        if ((Build.MODEL.startsWith("Nexus 6")) || (Build.MODEL.startsWith("ZTE U9180")) || ((Build.MODEL.startsWith("MI NOTE Pro")) && (!Build.ID.equals("LRX22G"))) || (Build.MODEL.startsWith("Moto X Pro"))) {
            return true;
        }
        return false;
    }
}
