package com.talvevo.video;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads the system screen brightness and sets the brightness of one activity's window.
 */
public class LightnessController {

    /** The system brightness, 0 to 255 (255 when it cannot be read). */
    public static int getLightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /** Sets the activity window's brightness to lightness (0 to 255). */
    public static void setLightness(Activity activity, int lightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, lightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
