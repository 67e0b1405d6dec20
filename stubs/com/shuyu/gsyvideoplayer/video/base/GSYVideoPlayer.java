// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base): a video view. No decoder here: starting playback reports onPlayError.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_ERROR = 7;

    protected String mUrl;
    protected String mTitle = "";
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected long mSeekOnStart;
    protected boolean mCacheWithPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected StandardVideoAllCallBack mVideoAllCallBack;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title == null ? "" : title;
        return true;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * The library prepares and plays the video here; this only records the row and tag, then
     * always reports an error.
     */
    public void startPlayLogic() {
        GSYVideoManager.instance().setPlayPosition(mPlayPosition);
        GSYVideoManager.instance().setPlayTag(mPlayTag);
        GSYVideoManager.setCurrentPlayer(this);
        mCurrentState = CURRENT_STATE_ERROR;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Empty, unlike the library, which pauses playback.
     */
    public void onVideoPause() {
    }

    /**
     * Empty, unlike the library, which resumes playback.
     */
    public void onVideoResume() {
    }

    public void onVideoReset() {
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
    }
}
