// Stand-in for small-video-record (mabeijianxi.camera): recorder set-up (cache path, debug flag).
package mabeijianxi.camera;

import android.content.Context;

public class VCamera {
    private static String sVideoCachePath;
    private static boolean sDebug;
    private static Context sContext;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void initialize(Context context) {
        // Only stores the context, while the library also initializes its FFmpeg recorder here.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
