package com.jallerel.talkback.data;

/**
 * Location of a user in a channel, as sent to and pushed by the talk server.
 */
public class MyLatLng implements java.io.Serializable {

    private int uid;
    private String nick;
    private String avatar;
    private double latitude;
    private double longitude;
    private String speed;
    private boolean shareGPS;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean isShareGPS() {
        return shareGPS;
    }

    public void setShareGPS(boolean shareGPS) {
        this.shareGPS = shareGPS;
    }

}
