/*
 * Asks a class loaded by name through reflection whether a user ID is a friend, by calling its
 * static isMyFriend(int). Any failure, such as a missing class or method or a null result, yields
 * false.
 */
package com.dj.zigonglanternfestival.database;

import java.lang.reflect.Method;

/**
 * 用户数据库
 *
 */
public class UserFriend {

    /**
     * 判断是否为好友
     *
     * @param userId 好友ID
     * @return
     */
    public static boolean isMyFirend(int userId) {
        try {
            Class FriendsDBMethodClass = Class.forName("com.dalvebex.panda.database.FriendsDBMethod");
            Method setFriendAttention = FriendsDBMethodClass.getDeclaredMethod("isMyFriend", int.class);
            return (Boolean) setFriendAttention.invoke(FriendsDBMethodClass, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
