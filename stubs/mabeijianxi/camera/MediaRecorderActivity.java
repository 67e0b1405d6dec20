// Stand-in for small-video-record (mabeijianxi.camera): the MediaRecorderActivity recording screen. There is no camera recorder here, so it closes as cancelled.
package mabeijianxi.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mabeijianxi.camera.model.MediaRecorderConfig;

public class MediaRecorderActivity extends Activity {
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
    public static final String VIDEO_KEY = "video_key";

    public static void goSmallVideoRecorderForResult(Activity context, int requestCode, MediaRecorderConfig config, String videoKey) {
        goForResult(MediaRecorderActivity.class, context, requestCode, config, videoKey);
    }

    /** Starts the recording screen of the given class for a result, with the config and the video key. */
    static void goForResult(Class<? extends MediaRecorderActivity> screen, Activity context, int requestCode, MediaRecorderConfig config, String videoKey) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(MEDIA_RECORDER_CONFIG_KEY, config);
        intent.putExtra(VIDEO_KEY, videoKey);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * This closes at once with RESULT_CANCELED, so callers always get a cancelled result. The
     * library's screen records video from the camera instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
