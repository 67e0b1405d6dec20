// Stand-in for small-video-record (mabeijianxi.camera): the MediaRecorderActivityToTraffic recording screen (the traffic
// report's recorder), MediaRecorderActivity under its own name. There is no camera recorder here, so it closes as cancelled.
package mabeijianxi.camera;

import android.app.Activity;

import mabeijianxi.camera.model.MediaRecorderConfig;

public class MediaRecorderActivityToTraffic extends MediaRecorderActivity {

    public static void goSmallVideoRecorderForResult(Activity context, int requestCode, MediaRecorderConfig config, String videoKey) {
        goForResult(MediaRecorderActivityToTraffic.class, context, requestCode, config, videoKey);
    }
}
