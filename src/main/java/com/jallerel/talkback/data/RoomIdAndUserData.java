package com.jallerel.talkback.data;

/**
 * Join request for a room: room id, password, app version, phone type (2 = Android) and the local user.
 */
public class RoomIdAndUserData implements java.io.Serializable {

    private int roomId;
    private String password;
    private boolean notNeedPass;
    private String appVersion;
    private int phoneType;
    private UserData userData;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isNotNeedPass() {
        return notNeedPass;
    }

    public void setNotNeedPass(boolean notNeedPass) {
        this.notNeedPass = notNeedPass;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

}
