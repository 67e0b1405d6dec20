/*
 * Plain data holder for a city list entry: a display name, a sort key, an integer type, a head
 * image URL and a friend id, each read and written only through its getter and setter.
 */
package com.dalvebex.panda.city;

public class CityModel {
    private String CityName;
    private String NameSort;
    private int ctype;
    private String Head_url;
    /**
     * The friend id is held as an int here, while CityModelThelephone holds the same field as a
     * String.
     */
    private int FriendUid;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public String getNameSort() {
        return NameSort;
    }

    public void setNameSort(String nameSort) {
        this.NameSort = nameSort;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getHead_url() {
        return Head_url;
    }

    public void setHead_url(String head_url) {
        Head_url = head_url;
    }

    public int getFriendUid() {
        return FriendUid;
    }

    public void setFriendUid(int friendUid) {
        FriendUid = friendUid;
    }
}
