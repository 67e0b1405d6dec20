package com.jallerel.talkback.data;

/**
 * An invitation to open live video, sent from one user to another in a channel.
 * isClickLiveDialog: 1 when the invitation arrived and its dialog is still to be shown, 2 once that dialog was dismissed.
 */
public class InviteLive implements java.io.Serializable {

    private int channelId;
    private int fromUid;
    private String fromNick;
    private int toUid;
    private int isClickLiveDialog;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getIsClickLiveDialog() {
        return isClickLiveDialog;
    }

    public void setIsClickLiveDialog(int isClickLiveDialog) {
        this.isClickLiveDialog = isClickLiveDialog;
    }

}
