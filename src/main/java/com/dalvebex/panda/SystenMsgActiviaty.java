/*
 * Binds the shared message-box screen of RewardMsgActiviaty to system messages; each hook supplies
 * the title, the broadcast action (the same one PushMessageDisposeNew sends for message type 2)
 * and the database calls for marking read, counting, paging and deleting.
 */
package com.dalvebex.panda;

import com.dalvebex.panda.database.CommonDBMethod;
import com.dalvebex.panda.database.SystemMessageDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;

/**
 * 系统消息（message_type 2）：消息盒子中的系统公告列表；列表、分页和删除同 RewardMsgActiviaty
 */
public class SystenMsgActiviaty extends RewardMsgActiviaty {

    @Override
    protected String getBoxTitle() {
        return "系统消息";
    }

    @Override
    protected String getBoxAction() {
        return Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY;
    }

    @Override
    protected void updateUnReadState() {
        SystemMessageDBMethod.updateSystemMessageUpdateUnReadState();
    }

    @Override
    protected int queryMsgCount() {
        // Counting goes through the shared query filtered to type 2, while paging and deleting go
        // through SystemMessageDBMethod.
        return CommonDBMethod.queryAllMyPushMsgCountByMessageType(2);
    }

    @Override
    protected ArrayList<MyPushMsg> queryMsgs(int limit, int offset) {
        return SystemMessageDBMethod.queryMyPushMsgsByLimitAndOffset(limit, offset);
    }

    @Override
    protected void deleteMsgs(String ids, boolean isDeleteAll) {
        SystemMessageDBMethod.deleteAllSystemMessage(ids, isDeleteAll);
    }

    @Override
    protected void deleteAllMsgs() {
        SystemMessageDBMethod.deleteAllSystemMessage();
    }
}
