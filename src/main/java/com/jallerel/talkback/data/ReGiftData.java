package com.jallerel.talkback.data;

/**
 * A reward asked for by the host: the user to reward, the gift, how many and the message.
 */
public class ReGiftData implements java.io.Serializable {

    private UserData userData;
    private Gift gift;
    private int count;
    private String content;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
