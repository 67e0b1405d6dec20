/*
 * Turns a ChatMessageContent for a file message into a MessageInfo, sends it through the
 * SingleChat singleton, and returns the string that sendMsgTo returns. The sender uid always comes
 * from ConnectManager, not from the content. The sign copied from the content is the key that
 * ChatServer later matches when it marks a failed send. The second overload also sets a cover URL.
 */
package com.dalvebex.panda.chat.utils;

import android.util.Log;

import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.MessageInfo;
import com.dalvebex.panda.chat.ChatMessageContent;

public class FriendMessageSendHelper {

    /**
     * The url argument becomes the message's file URL, and no cover is set.
     */
    public static String sendMsgToFriend(ChatMessageContent data, String url) {
            MessageInfo info = new MessageInfo();
            info.setTo_uid(data.getTo_uid());
            info.setFrom_uid(ConnectManager.getConnectManager().getUid());
            info.setType(data.getType());
            info.setFile_url(url);
            info.setGroup_id(data.getGroup_id());// 群id
            info.setFile_time(data.getFile_time());
            info.setSign(data.getSign());// 消息唯一标识
            info.setIs_group(data.getIs_group());
            info.setFile_time(data.getFile_time());

            return SingleChat.getSingleChat().sendMsgTo(info);
    }
    /**
     * Same as the two-argument form, except that file_cover is also set from cover.
     */
    public static String sendMsgToFriend(ChatMessageContent data, String url,String cover) {
            MessageInfo info = new MessageInfo();
            info.setTo_uid(data.getTo_uid());
            info.setFrom_uid(ConnectManager.getConnectManager().getUid());
            info.setType(data.getType());
            info.setFile_time(data.getFile_time());
            info.setFile_url(url);
            Log.e("ttt","cover=="+cover   +"=url="+url);
            info.setGroup_id(data.getGroup_id());// 群id
            info.setSign(data.getSign());// 消息唯一标识
            info.setFile_cover(cover);
            info.setIs_group(data.getIs_group());
            return SingleChat.getSingleChat().sendMsgTo(info);
    }
}
