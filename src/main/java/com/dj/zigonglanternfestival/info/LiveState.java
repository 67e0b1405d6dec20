/*
 * Mutable, non-serializable pair of a boolean live-open flag and an int position; they default to
 * false and 0 until their setters run.
 */
package com.dj.zigonglanternfestival.info;

public class LiveState {
    private boolean openLiveState;
    private int position;

    /**
     * 直播结束不可点击
     */
    public boolean isOpenLiveState() {
        return openLiveState;
    }

    public void setOpenLiveState(boolean openLiveState) {
        this.openLiveState = openLiveState;
    }

    /**
     * 记录正在直播
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
