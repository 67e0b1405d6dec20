/*
 * Routes one incoming MessageInfo. Type 6 takes a separate path into the channel message cache,
 * with its own broadcast and notification. Every other type is checked for duplicates by sign,
 * stored in the message box and parsed into MyPushMsg. It is then marked unread, broadcast to the
 * matching list screen inside this app, and shown as a notification when asked. SystenMsgActiviaty
 * returns the type 2 action from getAction as its box action.
 */
package com.dalvebex.panda.advertisement.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvebex.panda.database.MessageBoxDBOperationMethod;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.entity.ChannelPushMessageEntity;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.helper.ChannelItemMessageHelper;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MessageNotifyUtils;
import com.dalvebex.panda.views.NotificationManagerUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.jallerel.chat.data.MessageInfo;

/**
 * 处理一条推送消息：按 message_type 存入消息盒子（频道聊天消息存入频道消息缓存），
 * 置未读红点，向对应的消息页面发广播，需要时弹出通知栏通知。
 * message_type：1 频道动态，2 系统公告，3 路况信息，5 奖励信息，6 频道聊天室消息，7 推荐信息。
 */
public class PushMessageDisposeNew {
    private static final String TAG = PushMessageDisposeNew.class.getSimpleName();

    public static void disposeData(Context context, MessageInfo messageInfo, boolean isShowNotify) {
        if (context == null || messageInfo == null) {
            return;
        }
        int messageType = messageInfo.getMessage_type();
        L.i(TAG, "--->>>disposeData message_type:" + messageType + ",sign:" + messageInfo.getSign());
        // Chat messages skip the sign check and the message-box insert entirely.
        if (messageType == 6) {
            disposeChannelChatMessage(context, messageInfo, isShowNotify);
            return;
        }
        // 已经存过的消息不再重复处理
        if (!TextUtils.isEmpty(messageInfo.getSign()) && SingerChatDBMethod.hasMsg(messageInfo.getSign())) {
            return;
        }
        // Stored before parsing, so a body that is not valid MyPushMsg JSON is still kept in the
        // box; with an empty sign, no duplicate check runs.
        MessageBoxDBOperationMethod.insertPushMessage(messageInfo, null);

        // Stays null when parsing fails; the broadcast is then sent without the pushMsg extra, and
        // the notification falls back to the raw body.
        MyPushMsg pushMsg = null;
        try {
            pushMsg = JSON.parseObject(messageInfo.getBody(), MyPushMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The unread flag and the change broadcast use the type_receiver_xxzx key for every
        // non-chat type, including types with no list action.
        MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", true);

        String action = getAction(messageType);
        if (action != null) {
            Intent intent = new Intent(action);
            if (pushMsg != null) {
                intent.putExtra("pushMsg", pushMsg);
            }
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            if (messageType == 5) {
                // 奖励信息也列在频道动态中（ChannelDynamicContentActivity 列出 message_type 1 和 5）
                context.sendBroadcast(new Intent(intent).setAction(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY));
            }
        }
        MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_xxzx");

        if (isShowNotify) {
            String title = null;
            String content = null;
            String sendTitle = null;
            if (pushMsg != null) {
                // The title prefers system_title, then title, then the app name, and the text
                // prefers alert, then content, then the raw body. For example, an empty
                // system_title, title "A", no alert and content "B" give title A and text B.
                title = !TextUtils.isEmpty(pushMsg.getSystem_title()) ? pushMsg.getSystem_title() : pushMsg.getTitle();
                content = !TextUtils.isEmpty(pushMsg.getAlert()) ? pushMsg.getAlert() : pushMsg.getContent();
                sendTitle = pushMsg.getSend_title();
            }
            if (TextUtils.isEmpty(content)) {
                content = messageInfo.getBody();
            }
            if (TextUtils.isEmpty(title)) {
                title = context.getString(com.dalvebex.panda.R.string.app_name);
            }
            new NotificationManagerUtil(context).showNotify(content, messageType, title, sendTitle);
        }
    }

    /**
     * Caches the chat message and broadcasts it with the whole MessageInfo as an extra. The
     * notification uses the channel title and message text when present, otherwise the app name
     * and raw body, and any parse failure keeps those defaults.
     */
    private static void disposeChannelChatMessage(Context context, MessageInfo messageInfo, boolean isShowNotify) {
        ChannelItemMessageHelper.insertChannelItemMessageToCache(messageInfo);
        Intent intent = new Intent(Config.NOTIFY_RECEIVER_CHANNEL_CHAT_ACTIVITY);
        intent.putExtra("messageInfo", messageInfo);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        if (isShowNotify) {
            String title = context.getString(com.dalvebex.panda.R.string.app_name);
            String content = messageInfo.getBody();
            try {
                ChannelPushMessageEntity entity = JSON.parseObject(messageInfo.getBody(), ChannelPushMessageEntity.class);
                if (entity.getChannelInfo() != null && !TextUtils.isEmpty(entity.getChannelInfo().getTitle())) {
                    title = entity.getChannelInfo().getTitle();
                }
                if (entity.getMessageInfo() != null && !TextUtils.isEmpty(entity.getMessageInfo().getMessage())) {
                    content = entity.getMessageInfo().getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The channel title is passed both as title and as sender title, together with the
            // channel id derived from the message.
            new NotificationManagerUtil(context).showChannelChatNotify(content, 6, title, title,
                    ChannelItemMessageHelper.getChannelIdByMessageInfo(messageInfo));
        }
    }

    /**
     * Maps message types to list-screen actions. Unlisted types such as 4 return null, so
     * disposeData skips the list broadcast but still stores, flags and notifies them.
     */
    private static String getAction(int messageType) {
        switch (messageType) {
            case 1:
            case 5:
                return messageType == 1 ? Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY : Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY;
            case 2:
                return Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY;
            case 3:
                return Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY;
            case 7:
                return Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY;
            default:
                return null;
        }
    }
}
