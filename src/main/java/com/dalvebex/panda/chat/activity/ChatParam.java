/*
 * Holds chat-screen settings in static fields shared across the whole process. Serializing an
 * instance writes none of them, because static fields are not part of an object's serialized
 * state.
 */
package com.dalvebex.panda.chat.activity;

import java.io.Serializable;

public class ChatParam implements Serializable{
    private static final long serialVersionUID = 1L;

    public static boolean isInSpeakRoom ;//是否处于讲话房间
    public static boolean isGroup ;//是否是群聊
    public static  int group_id;
    public static  int friend_id;
    public static String title;
    public static String radioUrl;// 电台url
    public static  boolean isFixed;//是否锁定
    public static String channelName;//频道名字
}
