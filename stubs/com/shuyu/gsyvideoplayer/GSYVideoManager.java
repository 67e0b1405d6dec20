// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the single playback manager (mute flag, which list row plays).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private boolean needMute;
    private int playPosition = -22;
    private String playTag = "";
    private GSYVideoPlayer current;

    public static synchronized GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    void setCurrent(GSYVideoPlayer player) {
        current = player;
    }

    /**
     * Calls only the player's empty onVideoPause, so nothing pauses; the library pauses its media
     * player.
     */
    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
            INSTANCE.current = null;
        }
        INSTANCE.playPosition = -22;
        INSTANCE.playTag = "";
    }

    /** Marks a player as the one playing (called by the player). */
    public static void setCurrentPlayer(GSYVideoPlayer player) {
        INSTANCE.setCurrent(player);
    }
}
