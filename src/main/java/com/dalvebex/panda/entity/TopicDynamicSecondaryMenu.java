/*
 * Holds one row's data: a nickname, an unread count, a friend uid and a head image URL, each a
 * string set and read as is with no checks.
 */
package com.dalvebex.panda.entity;

public class TopicDynamicSecondaryMenu {
    private String nick;
    /**
     * Kept as text, so testing for zero needs parsing "0" to 0; it is null until set.
     */
    private String unReadCount;
    private String friend_uid;
    private String secondaryMeanHeadUrl;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getFriend_uid() {
        return friend_uid;
    }

    public void setFriend_uid(String friend_uid) {
        this.friend_uid = friend_uid;
    }

    public String getSecondaryMeanHeadUrl() {
        return secondaryMeanHeadUrl;
    }

    public void setSecondaryMeanHeadUrl(String secondaryMeanHeadUrl) {
        this.secondaryMeanHeadUrl = secondaryMeanHeadUrl;
    }
}
