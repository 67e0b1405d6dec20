/*
 * Static checks of Build.DEVICE against lists of device-name prefixes, which decide whether a
 * device-specific audio work-around applies.
 */
package com.dalravik.newbi;

import android.os.Build;

/**
 * Device checks for the audio work-arounds some Samsung Galaxy S and Galaxy Note phones need.
 */
public final class Hacks {

    private Hacks() {
    }

    /**
     * Returns true when the device name starts with any given prefix, so variants with suffixes
     * still match. A null name is treated as empty, so the test cannot throw.
     */
    private static boolean isModel(String... models) {
        String model = Build.DEVICE == null ? "" : Build.DEVICE;
        for (String m : models) {
            if (model.startsWith(m)) {
                return true;
            }
        }
        return false;
    }

    /** Galaxy S family (GT-I9000 and its carrier variants). */
    public static boolean isGalaxySOrTab() {
        return isModel("GT-I9000", "SC-02B", "SGH-I897", "SGH-T959", "SPH-D700", "SCH-I500", "SCH-I400",
                "GT-P1000", "SGH-T849", "SPH-P100", "SCH-I800");
    }

    public static boolean isGalaxyNote() {
        return isModel("GT-N7000", "SGH-I717", "SC-05D", "SGH-T879");
    }

    /** These devices lose the microphone after a speaker switch unless the stream is restarted. */
    public static boolean needGalaxySAudioHack() {
        // SC-02B is in the Galaxy S list but is left out here.
        return isGalaxySOrTab() && !isModel("SC-02B");
    }
}
