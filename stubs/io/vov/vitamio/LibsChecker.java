// Stand-in for Vitamio (io.vov.vitamio): native-library check; the stand-in player needs no libraries, so it passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    /**
     * This stub always returns true, whereas Vitamio returns false until its native libraries are
     * ready.
     */
    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
