/*
 * Mutable state of one speaking seat: its id, the occupying user, and three boolean flags.
 * toString renders everything except the guest flag as a brace-delimited string, and expands the
 * user into uid, nick and avatar when one is present.
 */
package com.jallerel.talkback.data;

public class SpeakSeat {
    private int id;
    private UserData userData;
    private boolean isBanSeat;
    private boolean isBanSpeak;
    private boolean isSetGuest;
    /**
     * A new seat has id 0, no user and every flag false.
     */
    public SpeakSeat(){
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public boolean isBanSeat() {
        return isBanSeat;
    }

    public void setBanSeat(boolean banSeat) {
        isBanSeat = banSeat;
    }

    public boolean isBanSpeak() {
        return isBanSpeak;
    }

    public void setBanSpeak(boolean banspeak) {
        isBanSpeak = banspeak;
    }

    @Override
    public String toString() {
        // With no user the text ends in userData:null; otherwise it reads three getters from the
        // user, so a seat whose user is set must hold a non-null UserData.
        if (userData == null)
            return "{id:" + id + ",isBanSeat:" + isBanSeat + ",isBanSpeak:" + isBanSpeak + ",userData:" + userData + "}";
        else
            return "{id:" + id + ",isBanSeat:" + isBanSeat + ",isBanSpeak:" + isBanSpeak + ",userData:{uid:" + userData.getUid() + ",nick:" + userData.getNick() + ",avatar:" + userData.getAvatar() + "}}";
    }

    public boolean isSetGuest() {
        return isSetGuest;
    }

    /**
     * The boolean setter name follows the field isSetGuest, which gives the doubled "setSet"
     * prefix.
     */
    public void setSetGuest(boolean setGuest) {
        isSetGuest = setGuest;
    }
}
