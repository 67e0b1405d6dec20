/*
 * Builds a black full-screen frame with one centred VideoView in code and plays the URI from the
 * extra address with the system MediaController. Playback pauses on pause and stops on destroy,
 * and an empty address closes the screen at once.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dj.zigonglanternfestival.utils.L;

/**
 * Plays a channel's video: the stream address comes in the extra "address" (the channel screens
 * put the first item's address there); full screen with the system controls.
 */
public class VideoViewActivity extends Activity {
    private static final String TAG = VideoViewActivity.class.getSimpleName();
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(videoView, lp);
        setContentView(root);

        String address = getIntent().getStringExtra("address");
        L.i(TAG, "--->>>address:" + address);
        // Returning here skips the player setup, yet onPause and onDestroy still run on the idle
        // view.
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "视频地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(address));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not report completion.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(VideoViewActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
            return true;
        });
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player behind the view.
        if (videoView != null) videoView.stopPlayback();
    }
}
