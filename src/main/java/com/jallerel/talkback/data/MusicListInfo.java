/*
 * Holds a music list together with a current id and a channel id, with plain accessors and no
 * check that currentId matches an entry in musicList.
 */
package com.jallerel.talkback.data;

import java.util.ArrayList;

public class MusicListInfo {

    /**
     * 当前播放的音乐id
     */
    private int currentId;
    /**
     * 音乐列表
     */
    private ArrayList<MusicBean> musicList;

    /**
     * channelId defaults to 0 until set.
     */
    private int channelId;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    /**
     * Returns the stored list itself, so callers' changes show through, and it is null until
     * setMusicList runs.
     */
    public ArrayList<MusicBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(ArrayList<MusicBean> musicList) {
        this.musicList = musicList;
    }
}
