/*
 * Saves and loads, per channel key pdid, a list of mention messages as a fastjson string in
 * SharedPreferences. Each save replaces the whole stored list for that key, and reading returns
 * null both when nothing is stored and when parsing fails.
 */
package com.jallerel.talkback.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChatListMentionCacheHelper {

    private static final String TAG = ChatListMentionCacheHelper.class.getSimpleName();

    public static void saveChatListMentionToCache(Context context ,String pdid,ArrayList<ChannelMessageInfo> messageInfos){
        L.i(TAG,"--->>>saveChatListMentionToCache pdid:"+pdid);
        // The whole list is serialized at once under the pdid key, overwriting any earlier value.
        SharedPreferencesUtil.saveString(pdid, JSON.toJSONString(messageInfos));
        if (messageInfos != null) {
            for(ChannelMessageInfo info : messageInfos){
                L.i(TAG,"--->>>saveChatListMentionToCache info:"+info.getMessage());
            }
        }
    }

    public static ArrayList<ChannelMessageInfo> getChatListMentionByCache(Context context,String pdid){
        L.i(TAG,"--->>>getChatListMentionByCache pdid:"+pdid);
        ArrayList<ChannelMessageInfo> messageInfos = null;
        try {
            String chatListMention = SharedPreferencesUtil.getString(pdid);
            // A missing or empty value skips parsing and ends in the null return below.
            if (!TextUtils.isEmpty(chatListMention)) {
                // The raw cast relies on the parsed list being an ArrayList; a parse or cast
                // failure is caught below and also yields null.
                messageInfos = (ArrayList) JSON.parseArray(chatListMention, ChannelMessageInfo.class);
                if (messageInfos != null) {
                    for (ChannelMessageInfo channelMessageInfo : messageInfos) {
                        L.i(TAG, "--->>>getChatListMentionByCache channelMessageInfo:" + channelMessageInfo.getMentionUsers());
                    }

                    return messageInfos;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
