/*
 * Holds only one public static string constant and no behavior.
 */
package com.yb.permissionlib;

public class ReadPhoneStateUtil {
    public static final String READPHONESTATE = "ReadPhoneState";
}
