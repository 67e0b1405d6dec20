package com.jallerel.talkback.data;

/**
 * Live video state of a channel: who is live, the play url and the state (1 open, 2 closed, 3 invited).
 */
public class LiveInfo implements java.io.Serializable {

    private int channelId;
    private int uid;
    private String liveUrl;
    private int state;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
