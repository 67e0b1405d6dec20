package com.jallerel.chat.data;

/**
 * A friend request sent to the chat server; requestType 0 asks, 1 agrees.
 */
public class RequestFriendMessage implements java.io.Serializable {

    private int uid;
    private int friendUid;
    private int requestType;
    private String message;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFriendUid() {
        return friendUid;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
