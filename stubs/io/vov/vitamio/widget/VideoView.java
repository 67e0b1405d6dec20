// Stand-in for Vitamio (io.vov.vitamio.widget): the video surface. There is no decoder: a path is kept, playback never gets prepared.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    public interface OnErrorButtonClickListener {
        void OnErrorButtonClick();
    }

    private String mPath;
    private int mQuality;
    private MediaController mMediaController;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private OnErrorButtonClickListener mOnErrorButtonClickListener;
    private boolean mPlaying;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This only stores the path. Vitamio opens and prepares the video, but nothing is opened here,
     * so onPrepared never fires and isPlaying stays false.
     */
    public void setVideoPath(String path) {
        mPath = path;
    }

    public void setVideoQuality(int quality) {
        mQuality = quality;
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorButtonClickListener(OnErrorButtonClickListener listener) {
        mOnErrorButtonClickListener = listener;
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        requestLayout();
    }

    public void start() {
        mPlaying = true;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void stopPlayback() {
        mPlaying = false;
    }
}
