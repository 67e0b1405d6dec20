/*
 * Reuses RewardMsgActiviaty and swaps in only its title, its Config action and the
 * TopicDynamicDBMethod calls. Those calls handle the unread flag, counting, paged loading and
 * deleting of channel and topic messages.
 */
package com.dalvebex.panda;

import com.dalvebex.panda.database.TopicDynamicDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;

/**
 * 频道动态（message_type 1 和 5）：消息盒子中的频道/话题动态列表；列表、分页和删除同 RewardMsgActiviaty
 */
public class ChannelDynamicContentActivity extends RewardMsgActiviaty {

    @Override
    protected String getBoxTitle() {
        return "频道动态";
    }

    @Override
    protected String getBoxAction() {
        return Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY;
    }

    @Override
    protected void updateUnReadState() {
        TopicDynamicDBMethod.updateTopicDynamicDetailedContentUnReadState();
    }

    @Override
    protected int queryMsgCount() {
        return TopicDynamicDBMethod.queryTopicDynamicMyPushMsgCount();
    }

    /**
     * Paging works by passing limit and offset straight through to the database query.
     */
    @Override
    protected ArrayList<MyPushMsg> queryMsgs(int limit, int offset) {
        return TopicDynamicDBMethod.queryTopicDynamicDetailedContentByLimitAndOffset(limit, offset);
    }

    /**
     * The ids and the isDeleteAll flag are forwarded unchanged; clearing the whole box goes
     * through deleteAllMsgs and its own database call.
     */
    @Override
    protected void deleteMsgs(String ids, boolean isDeleteAll) {
        TopicDynamicDBMethod.delteteAllTopicDynamicMsg(ids, isDeleteAll);
    }

    @Override
    protected void deleteAllMsgs() {
        TopicDynamicDBMethod.delteteAllTopicDynamicMsg1();
    }
}
