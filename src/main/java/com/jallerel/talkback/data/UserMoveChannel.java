package com.jallerel.talkback.data;

/**
 * Moves a user into another channel.
 */
public class UserMoveChannel implements java.io.Serializable {

    private int uid;
    private int channelId;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

}
