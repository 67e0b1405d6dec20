package com.dalvebex.panda.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jallerel.chat.data.MessageInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.ChannelPushMessageEntity;
import com.dalvebex.panda.entity.ChatMessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 频道消息缓存工具
 */
public class ChannelItemMessageHelper {
    private static final String TAG = ChannelItemMessageHelper.class.getSimpleName();

    public static final String CHANNEL_ITEM_MESSAGE_KEY = "CHANNEL_ITEM_MESSAGE_KEY";
    /**
     * 缓存中未读消息的红点标识
     */
    public static final String MARKER_MESSAGE_RED_POINT_KEY = "@#$%^&*";
    /**
     * 插入接收到的Channel消息对象到缓存中
     *
     * @param messageInfo 消息对象
     * @return 状态码
     */
    public static long insertChannelItemMessageToCache(MessageInfo messageInfo) {
        L.i(TAG,"--->>>insertChannelItemMessageToCache start");
        String body = messageInfo.getBody();
        String newChannelId = "";
        try {
            ChannelPushMessageEntity channelPushMessageEntity = JSON.parseObject(body, ChannelPushMessageEntity.class);
            newChannelId = channelPushMessageEntity.getChannelInfo().getId();
            L.i(TAG,"--->>>insertChannelItemMessageToCache newChannelId：" + newChannelId);
            String channelMessageStr = SharedPreferencesUtil.getString(CHANNEL_ITEM_MESSAGE_KEY);

            HashMap<String, String> maps;
            if (TextUtils.isEmpty(channelMessageStr)) {
                maps = new HashMap<>();
                maps.put(newChannelId, messageInfo.getBody() + MARKER_MESSAGE_RED_POINT_KEY);
            } else {
                try {
                    maps = (HashMap<String, String>) JSON.parseObject(channelMessageStr, new TypeReference<Map<String, String>>() {
                    });
                    maps.put(newChannelId, messageInfo.getBody() + MARKER_MESSAGE_RED_POINT_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            String newJson = JSON.toJSONString(maps);
            L.i(TAG,"--->>>insertChannelItemMessageToCache newJson：" + newJson);
            SharedPreferencesUtil.putString(CHANNEL_ITEM_MESSAGE_KEY, newJson);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return 1;
    }

    /**
     * 得到接收到的消息对象中的频道ID
     *
     * @param messageInfo
     * @return
     */
    public static String getChannelIdByMessageInfo(MessageInfo messageInfo) {
        String body = messageInfo.getBody();
        try {
            ChannelPushMessageEntity channelPushMessageEntity = JSON.parseObject(body, ChannelPushMessageEntity.class);
            return channelPushMessageEntity.getChannelInfo().getId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取缓存中所有频道消息集合
     *
     * @return 消息集合
     */
    public static ArrayList<ChatMessageItem> getChannelItemMessageByCache() {
        ArrayList<ChatMessageItem> helpMessageList = new ArrayList<>();
        String channelMessageStr = SharedPreferencesUtil.getString(CHANNEL_ITEM_MESSAGE_KEY);
        L.i(TAG,"--->>>getChannelItemMessageByCache channelMessageStr：" + channelMessageStr);
        if (!TextUtils.isEmpty(channelMessageStr)) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) JSON.parseObject(channelMessageStr, new TypeReference<Map<String, String>>() {
                });

                L.i(TAG,"--->>>getChannelItemMessageByCache maps size:" + map.size());
                for (Map.Entry<String, String> entry : map.entrySet()) {

                    String channelId = entry.getKey();
                    String cacheBody = entry.getValue();
                    String body = getBodyByVaule(cacheBody);

                    L.i(TAG,"--->>>getChannelItemMessageByCache channelId：" + channelId + ",body:" + body);
                    ChannelPushMessageEntity messageEntity = JSON.parseObject(body, ChannelPushMessageEntity.class);

                    ChatMessageItem chatMessageItem = new ChatMessageItem();
                    chatMessageItem.setfCreateTime(messageEntity.getMessageInfo().getCreate_ts());
                    chatMessageItem.setBody(body);
                    boolean newChatMessage = cacheBody.contains(MARKER_MESSAGE_RED_POINT_KEY);
                    chatMessageItem.setNewChatMessage(newChatMessage);
                    helpMessageList.add(chatMessageItem);

                    L.i(TAG,"--->>>getChannelItemMessageByCache getCreate_ts:" + messageEntity.getMessageInfo().getCreate_ts());
                }
            } catch (Exception e) {
                e.printStackTrace();

                L.i(TAG,"--->>>getChannelItemMessageByCache error");
                return null;
            }
        } else {
            return null;
        }

        return helpMessageList;
    }

    /**
     * 去除缓存中包含的红点标识
     *
     * @param vaule 缓存字符串
     * @return
     */
    private static String getBodyByVaule(String vaule) {
        if (!TextUtils.isEmpty(vaule)) {
            if (vaule.contains(MARKER_MESSAGE_RED_POINT_KEY)) {
                return vaule.substring(0, vaule.length() - MARKER_MESSAGE_RED_POINT_KEY.length());
            } else {
                return vaule;
            }
        } else {
            return vaule;
        }
    }

    /**
     * 拿到最新指定频道对应的@消息，去除缓存中最新消息对应的包含的红点标识
     *
     * @param channelId 频道id
     * @return 状态码
     */
    public static boolean setChannelItemMessageClickIsOldMessageByChannelId(String channelId, int type) {
        String channelMessageStr = SharedPreferencesUtil.getString(CHANNEL_ITEM_MESSAGE_KEY);
        if (!TextUtils.isEmpty(channelMessageStr)) {
            try {
                HashMap<String, String> maps = (HashMap<String, String>) JSON.parseObject(channelMessageStr, new TypeReference<Map<String, String>>() {
                });
                String oldVaule = maps.get(channelId);
                if (oldVaule.contains(MARKER_MESSAGE_RED_POINT_KEY)) {
                    // 去掉红点标识
                    String vaule1 = oldVaule.substring(0, oldVaule.length() - MARKER_MESSAGE_RED_POINT_KEY.length());
                    String vaule2;
                    if (type == 0) {
                        vaule2 = vaule1;
                    } else {
                        ChannelPushMessageEntity channelPushMessageEntity = JSON.parseObject(vaule1, ChannelPushMessageEntity.class);
                        ArrayList<Integer> mentionUsers = channelPushMessageEntity.getMessageInfo().getMentionUsers();
                        if (1 == type && mentionUsers != null && mentionUsers.size() > 0) {
                            vaule2 = vaule1;
                        } else if (1 != type && (2 != type || mentionUsers == null || mentionUsers.size() <= 0)) {
                            vaule2 = vaule1;
                        } else {
                            vaule2 = oldVaule;
                        }
                    }
                    maps.put(channelId, vaule2);
                    String newJson = JSON.toJSONString(maps);
                    L.i(TAG,"--->>>newJson:" + newJson);
                    SharedPreferencesUtil.putString(CHANNEL_ITEM_MESSAGE_KEY, newJson);
                    return true;
                }else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据频道ID删除对应的频道消息
     *
     * @param channelId 频道ID
     * @return 状态码
     */
    public static boolean deleteChannelChatMessageByChannelId(String channelId) {
        String channelMessageStr = SharedPreferencesUtil.getString(CHANNEL_ITEM_MESSAGE_KEY);
        if (!TextUtils.isEmpty(channelMessageStr)) {
            try {
                HashMap<String, String> maps = (HashMap<String, String>) JSON.parseObject(channelMessageStr, new TypeReference<Map<String, String>>() {
                });
                maps.remove(channelId);
                SharedPreferencesUtil.putString(CHANNEL_ITEM_MESSAGE_KEY, JSON.toJSONString(maps));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取带有红色圆点标识的数量
     *
     * @return 带有红色圆点标识的数量
     */
    public static int NewChannelChatItemMessageCount(){
        ArrayList<ChatMessageItem> helpMessageList = new ArrayList<>();
        String channelMessageStr = SharedPreferencesUtil.getString(CHANNEL_ITEM_MESSAGE_KEY);
        int count = 0;
        if (!TextUtils.isEmpty(channelMessageStr)) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) JSON.parseObject(channelMessageStr, new TypeReference<Map<String, String>>() {
                });
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String cacheBody = entry.getValue();
                    if (!TextUtils.isEmpty(cacheBody) && cacheBody.contains(MARKER_MESSAGE_RED_POINT_KEY)) {
                        count ++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }
}
