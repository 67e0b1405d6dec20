/*
 * Device capability check before face detection: check reports support, getErrorCode gives the
 * reason for a failure.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

/**
 * Checks that the device can run the face check; getErrorCode tells why not.
 */
public interface CameraSelectorBase {
    boolean check();

    int getErrorCode();

    /** Same as check. */
    default boolean isSupported() {
        return check();
    }
}
