// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.builder): collects player options and applies them with build(player).
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private View thumbImageView;
    private boolean isTouchWiget = true;
    private String url;
    private String videoTitle;
    private boolean cacheWithPlay;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean showFullAnimation;
    private boolean needLockFull;
    private int seekRatio = 1;
    private int playPosition = -22;
    private String playTag = "";
    private long seekOnStart;
    private StandardVideoAllCallBack callBack;
    private LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean value) {
        isTouchWiget = value;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String value) {
        url = value;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String value) {
        videoTitle = value;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean value) {
        cacheWithPlay = value;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean value) {
        rotateViewAuto = value;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean value) {
        lockLand = value;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean value) {
        showFullAnimation = value;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean value) {
        needLockFull = value;
        return this;
    }

    /**
     * Kept but never passed on by build, while the library's builder applies it to the player.
     */
    public GSYVideoOptionBuilder setSeekRatio(int value) {
        seekRatio = value;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int value) {
        playPosition = value;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String value) {
        playTag = value;
        return this;
    }

    public GSYVideoOptionBuilder setSeekOnStart(long value) {
        seekOnStart = value;
        return this;
    }

    public GSYVideoOptionBuilder setStandardVideoAllCallBack(StandardVideoAllCallBack value) {
        callBack = value;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener value) {
        lockClickListener = value;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setIsTouchWiget(isTouchWiget);
        player.setRotateViewAuto(rotateViewAuto);
        player.setLockLand(lockLand);
        player.setShowFullAnimation(showFullAnimation);
        player.setNeedLockFull(needLockFull);
        player.setPlayPosition(playPosition);
        player.setPlayTag(playTag);
        player.setSeekOnStart(seekOnStart);
        player.setStandardVideoAllCallBack(callBack);
        player.setLockClickListener(lockClickListener);
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
