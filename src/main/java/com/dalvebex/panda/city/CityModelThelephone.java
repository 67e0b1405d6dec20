/*
 * Data holder with the same fields and accessors as CityModel, except that the friend id is a
 * String. Values are only stored and returned, with no checks or conversion.
 */
package com.dalvebex.panda.city;

public class CityModelThelephone {
    private String CityName;
    private String NameSort;
    private int ctype;
    private String Head_url;
    /**
     * Kept as a String, so an id that is not a whole number can be stored without parsing.
     */
    private String FriendUid;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getNameSort() {
        return NameSort;
    }

    public void setNameSort(String nameSort) {
        NameSort = nameSort;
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

    public String getFriendUid() {
        return FriendUid;
    }

    public void setFriendUid(String friendUid) {
        FriendUid = friendUid;
    }
}
