package com.jallerel.talkback.data;

/**
 * A user in a talk channel (the local user is Command.localUserData).
 * sex: 0 or 1; vip_type: "0" or empty for no VIP; gift: the gift shown on the user's seat;
 * nick_mention: the "@nick" text used when the user is mentioned in the chat input.
 */
public class UserData implements java.io.Serializable {

    private int uid;
    private String nick;
    private String avatar;
    private int age;
    private int sex;
    private String signature;
    private String user_type;
    private String vip_type;
    private boolean shareGPS;
    private Gift gift;
    private String nick_mention;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public boolean isShareGPS() {
        return shareGPS;
    }

    public void setShareGPS(boolean shareGPS) {
        this.shareGPS = shareGPS;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getNick_mention() {
        return nick_mention;
    }

    public void setNick_mention(String nick_mention) {
        this.nick_mention = nick_mention;
    }

    /** One uid is one user: ChannelMessageInfo.equals and the member lists' contains compare users read from different frames. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserData && ((UserData) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
