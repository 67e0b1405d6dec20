/*
 * Reads, marks and deletes the current user's message_type 2 rows in messages_box. Every query
 * first checks LoginUtil.vivoIsHide() and returns a new empty list when it is true. Otherwise it
 * hands a read-state object and an SQL builder to CommonDBMethod. The update and single-row delete
 * skip that check. The bulk deletes catch and print any exception.
 */
package com.dalvebex.panda.database;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.impl.AbsDBMethodBaseImpl;
import com.dalvebex.panda.database.abs.impl.ReadMessageState;
import com.dalvebex.panda.database.abs.impl.SystemMessageSqlByLimitAndOffsetImpl;
import com.dalvebex.panda.database.abs.impl.SystemMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.SystemMessageUpdateUnReadStateSqlImpl;
import com.dalvebex.panda.database.abs.impl.UnReadMessageState;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.LoginUtil;

import java.util.ArrayList;

/**
 * 系统通知数据操作
 *
 */
public class SystemMessageDBMethod {
    /**
     * Log tag for the SQL text printed by the delete methods.
     */
    private  final static String TAG="SystemMessageDBMethod";

    /**
     * 查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg>queryAllMyPushMsgs() {
        // When vivoIsHide returns true, the database is never touched and callers get an empty,
        // non-null list.
        if (LoginUtil.vivoIsHide()) {
            return new ArrayList<MyPushMsg>();
        }
        return  CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new ReadMessageState(),new SystemMessageSqlImpl());
    }

    /**
     * 查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg>queryUnReadMyPushMsgs() {
        if (LoginUtil.vivoIsHide()) {
            return new ArrayList<MyPushMsg>();
        }
        // Same builder as queryAllMyPushMsgs; only the state object changes to UnReadMessageState.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new UnReadMessageState(),new SystemMessageSqlImpl());
    }

    /**
     * 根据条件查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg>queryMyPushMsgsByLimitAndOffset(int limit, int offset) {
        if(LoginUtil.vivoIsHide()){
            return new ArrayList<MyPushMsg>();
        }

        // limit and offset pass through unchanged once the vivoIsHide check lets the call proceed.
        return CommonDBMethod.queryMyPushMsgsByLimitAndOffset(new AbsDBMethodBaseImpl(),new ReadMessageState(),new SystemMessageSqlByLimitAndOffsetImpl(),limit,offset);
    }

    /**更新数据
     *
     */
    public static void updateSystemMessageUpdateUnReadState(){
        AbsMessageSql absMessageSql=new SystemMessageUpdateUnReadStateSqlImpl();
        // Not gated by vivoIsHide, so this runs even when the queries would return empty lists.
        // The builder receives null, and failures are not caught here.
        String sql=absMessageSql.getQueryMessageSQL(null);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }

    /**
     * 删除单条消息
     */
    public static void deleteMessageById(int messageId) {
        // Matches on id alone, with no message_type or uid condition, so any messages_box row with
        // this id is removed. The int becomes a string for the selection argument.
        BaseDBMethod.deleteIntoTable("messages_box", "id=?", new String[]{messageId + ""});
    }


    /**
     * 按id正则删除系统消息，isIgnoreChecked为true时删除不匹配的消息
     */
    public static void deleteAllSystemMessage(String ids, boolean isIgnoreChecked) {
        try {
            String sql;
            // The uid is concatenated into the SQL, and ids is bound as the REGEXP pattern.
            // isIgnoreChecked true deletes every type 2 row of this user whose id does not match;
            // false deletes only the matching ones.
            if (isIgnoreChecked) {
                sql = "DELETE FROM messages_box WHERE message_type=2 and uid=" + ConnectManager.getConnectManager().getUid() + " AND id NOT REGEXP ?";
            } else {
                sql = "DELETE FROM messages_box WHERE message_type=2 and uid="+ConnectManager.getConnectManager().getUid()+" AND id REGEXP ?";
            }
            L.i(TAG, "--->>>sql:" + sql);
            PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql, new Object[]{ids});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空所有系统消息
     */
    public static void deleteAllSystemMessage() {
        try {
            // Clears every type 2 row of the current uid, leaving other users' and other types'
            // rows.
            String sql = "DELETE FROM messages_box WHERE message_type=2 and uid="+ConnectManager.getConnectManager().getUid();
            L.i(TAG, "--->>>sql:" + sql);
            PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
