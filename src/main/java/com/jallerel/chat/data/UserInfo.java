package com.jallerel.chat.data;

/**
 * A chat user as found by a search or login answer.
 */
public class UserInfo implements java.io.Serializable {

    private int uid;
    private String username;
    private String nick;
    private String head_url;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

}
