/*
 * Tells whether every kind of message in the centre has been read by querying four database tables
 * for unread rows. The && chain stops at the first table that has unread rows.
 */
package com.dj.zigonglanternfestival.utils;

import com.dalvebex.panda.database.RewardMessageDBMethod;
import com.dalvebex.panda.database.SystemMessageDBMethod;
import com.dalvebex.panda.database.TopicDynamicDBMethod;
import com.dalvebex.panda.database.TrafficMenagementMessageNotifyDBMethod;

import java.util.List;

/**
 * The message centre's unread state (system, reward, topic and traffic-management messages).
 */
public class MessageUtils {
    private static final String TAG = MessageUtils.class.getSimpleName();

    /** True when no message of the message centre is unread. */
    public static boolean queryUnReadNumber() {
        try {
            // Returns a boolean, not a count: true means nothing is unread.
            return isEmpty(SystemMessageDBMethod.queryUnReadMyPushMsgs())
                    && isEmpty(RewardMessageDBMethod.queryUnReadMyPushMsgs())
                    && isEmpty(TopicDynamicDBMethod.queryUnReadMyPushMsg())
                    && isEmpty(TrafficMenagementMessageNotifyDBMethod.queryUnReadMyPushMsgs());
        } catch (Exception e) {
            L.e(TAG, "--->>>queryUnReadNumber " + e);
            // A failed query counts as nothing unread, so an error hides the unread mark instead
            // of showing it.
            return true;
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
