/*
 * Keeps a boolean flag in SharedPreferences for each of two notification types,
 * "type_receiver_xxzx" and "type_receiver_jgyw", and broadcasts a change action for each. The
 * getters combine the stored flags, which default to true when nothing has been saved.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class MessageNotifyUtils {

    private static final String TAG = MessageNotifyUtils.class.getSimpleName();

    /**
     * type must be non-null because equals is called on it. An unknown type reads as false, and
     * the matching setter stores nothing.
     */
    public static boolean getMessageExistUnReadState(String type){
        boolean isClick = false;
        if(type.equals("type_receiver_xxzx")){
            isClick = SharedPreferencesUtil.getBoolean(Config.NOTIFY_MESSAGE_IS_CLICK,true);
        }else if(type.equals("type_receiver_jgyw")){
            isClick = SharedPreferencesUtil.getBoolean(Config.NOTIFY_TRAFFIC_BUSINESS_IS_CLICK,true);
        }
        return isClick;
    }

    public static void setMessageExistUnReadState(String type,boolean state){
        L.i(TAG,"--->>>type:"+type+",state:"+state);
        if(type.equals("type_receiver_xxzx")){
            SharedPreferencesUtil.saveBoolean(Config.NOTIFY_MESSAGE_IS_CLICK,state);
        }else if(type.equals("type_receiver_jgyw")){
            SharedPreferencesUtil.saveBoolean(Config.NOTIFY_TRAFFIC_BUSINESS_IS_CLICK,state);
        }
    }

    public static void sendMessageChangenBroadcast(Context context,String type){
        Intent intent = new Intent();
        // An unknown type still sends a broadcast, but with no action set.
        if(type.equals("type_receiver_xxzx")){
            intent.setAction("type_receiver_change_messagw_center");
        }else if(type.equals("type_receiver_jgyw")){
            intent.setAction("type_receiver_change_traffic_business");
        }
        context.sendBroadcast(intent);
    }

    /**
     * 消息中心和交管业务是否全部已读，true已读，false未读
     */
    public static boolean getMarkReadMessageState(){
        boolean isClickXxzx = getMessageExistUnReadState("type_receiver_xxzx");
        boolean isClickJgyw = getMessageExistUnReadState("type_receiver_jgyw");
        L.d("","--->>>xxzx:"+isClickXxzx+",jgyw:"+isClickJgyw);
        // Returns true only when both stored flags are false; with nothing saved both default to
        // true, so this returns false.
        return !isClickXxzx && !isClickJgyw;
    }

    public static boolean getUnReadMessageState(){
        boolean isClickXxzx = getMessageExistUnReadState("type_receiver_xxzx");
        L.d("","--->>>xxzx:"+isClickXxzx);
        // Looks only at the "type_receiver_xxzx" flag and returns true when it is stored as false.
        return !isClickXxzx;
    }
}
