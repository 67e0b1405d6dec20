/*
 * Reads, marks and deletes the current user's message_type 5 rows in messages_box. Each query
 * pairs a read-state object with an SQL builder and passes both to CommonDBMethod. The update runs
 * whatever SQL its builder returns. The deletes build DELETE statements scoped to the uid from
 * ConnectManager. No state is kept; every call goes through PandaDatabase.getInstance.
 */
package com.dalvebex.panda.database;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.impl.AbsDBMethodBaseImpl;
import com.dalvebex.panda.database.abs.impl.ReadMessageState;
import com.dalvebex.panda.database.abs.impl.RewardMessageSqlByLimitAndOffsetImpl;
import com.dalvebex.panda.database.abs.impl.RewardMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.RewardMessageUpdateUnReadStateSqlImpl;
import com.dalvebex.panda.database.abs.impl.TopicDynamicDetailedContentMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.UnReadMessageState;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

/**
 * 奖励消息(message_type=5)数据操作
 */
public class RewardMessageDBMethod {

    private static final String TAG = "RewardMessageDBMethod";

    /**
     * 查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg> queryAllMyPushMsgs() {
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(), new ReadMessageState(), new RewardMessageSqlImpl());
    }

    /**
     * 查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg> queryUnReadMyPushMsgs() {
        // Same SQL builder as queryAllMyPushMsgs; the two differ only in the state object,
        // UnReadMessageState here instead of ReadMessageState.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(), new UnReadMessageState(), new RewardMessageSqlImpl());
    }

    /**
     * 根据条件查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg> queryMyPushMsgsByLimitAndOffset(int limit, int offset) {
        // limit and offset are passed unchanged to CommonDBMethod together with the paging SQL
        // builder.
        return CommonDBMethod.queryMyPushMsgsByLimitAndOffset(new AbsDBMethodBaseImpl(), new ReadMessageState(), new RewardMessageSqlByLimitAndOffsetImpl(), limit, offset);
    }

    /**
     * 根据条件查询动态详细页面数据
     *
     * @return
     */
    public static ArrayList<MyPushMsg> queryTopicDynamicDetailedContentByLimitAndOffset(int limit, int offset) {
        // Uses the same paging path and ReadMessageState, but with
        // TopicDynamicDetailedContentMessageSqlImpl as the SQL builder.
        return CommonDBMethod.queryMyPushMsgsByLimitAndOffset(new AbsDBMethodBaseImpl(), new ReadMessageState(), new TopicDynamicDetailedContentMessageSqlImpl(), limit, offset);
    }

    /**
     * 更新数据
     *
     */
    public static void updateSystemMessageUpdateUnReadState() {
        AbsMessageSql absMessageSql = new RewardMessageUpdateUnReadStateSqlImpl();
        // The builder receives null and its SQL runs as returned; nothing here catches a failure,
        // so exceptions reach the caller.
        String sql = absMessageSql.getQueryMessageSQL(null);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }

    /**
     * 按id正则删除奖励消息，isIgnoreChecked为true时删除不匹配的消息
     */
    public static void deleteAllRewardMsg(String ids, boolean isIgnoreChecked) {
        // The uid is joined into the text, while ids is bound as the REGEXP pattern matched
        // against id. With isIgnoreChecked false, rows whose id matches are deleted; with true,
        // only matching rows survive and every other type 5 row of this user is deleted.
        String sql;
        if (isIgnoreChecked) {
            sql = "DELETE FROM messages_box where message_type = 5 and uid=" + ConnectManager.getConnectManager().getUid() + " AND id NOT REGEXP ?";
        } else {
            sql = "DELETE FROM messages_box where message_type = 5 and uid="+ConnectManager.getConnectManager().getUid()+" AND id REGEXP ?";
        }
        L.i(TAG, "--->>>sql:" + sql);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql, new Object[]{ids});
    }

    /**
     * 清空所有奖励消息
     */
    public static void deleteAllRewardMsg() {
        // Removes only this uid's type 5 rows; other users' rows in messages_box stay.
        String sql = "DELETE FROM messages_box where message_type = 5 and uid="+ConnectManager.getConnectManager().getUid();
        L.i(TAG, "--->>>sql:" + sql);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }

}
