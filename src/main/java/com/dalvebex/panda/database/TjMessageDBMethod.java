/*
 * Reads, marks and deletes the current user's message_type 7 rows in messages_box, following the
 * same pattern as the system-message class. When LoginUtil.vivoIsHide() is true, each query method
 * returns an empty list without opening the database. Otherwise it combines a read-state object
 * with one of the Tj SQL builders via CommonDBMethod. The update runs its builder's SQL directly.
 * The deletes scope by the ConnectManager uid and swallow exceptions.
 */
package com.dalvebex.panda.database;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.impl.AbsDBMethodBaseImpl;
import com.dalvebex.panda.database.abs.impl.ReadMessageState;
import com.dalvebex.panda.database.abs.impl.TjMessageSqlByLimitAndOffsetImpl;
import com.dalvebex.panda.database.abs.impl.TjMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.TjMessageUpdateUnReadStateSqlImpl;
import com.dalvebex.panda.database.abs.impl.UnReadMessageState;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.LoginUtil;

import java.util.ArrayList;

/**
 * message_type=7 消息数据操作
 *
 */
public class TjMessageDBMethod {
    /**
     * Log tag for the DELETE statements printed before they run.
     */
    private  final static String TAG="TjMessageDBMethod";

    /**
     * 查询数据集合
     *
     * @return
     */
    public static ArrayList<MyPushMsg>queryAllMyPushMsgs() {
        // A true vivoIsHide result short-circuits to a fresh empty list, so callers never receive
        // null from these queries.
        if (LoginUtil.vivoIsHide()) {
            return new ArrayList<MyPushMsg>();
        }
        return  CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new ReadMessageState(),new TjMessageSqlImpl());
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
        // Identical to queryAllMyPushMsgs apart from the state object, UnReadMessageState here.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new UnReadMessageState(),new TjMessageSqlImpl());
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

        // limit and offset go to CommonDBMethod unchanged, paired with
        // TjMessageSqlByLimitAndOffsetImpl.
        return CommonDBMethod.queryMyPushMsgsByLimitAndOffset(new AbsDBMethodBaseImpl(),new ReadMessageState(),new TjMessageSqlByLimitAndOffsetImpl(),limit,offset);
    }

    /**更新数据
     *
     */
    public static void updateSystemMessageUpdateUnReadState(){
        AbsMessageSql absMessageSql=new TjMessageUpdateUnReadStateSqlImpl();
        // No vivoIsHide check and no try/catch: the builder gets null, and its SQL runs directly
        // on the shared database, so errors reach the caller.
        String sql=absMessageSql.getQueryMessageSQL(null);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }

    /**
     * 删除单条消息
     */
    public static void deleteMessageById(int messageId) {
        // Deletes by id only, without checking message_type 7 or uid, so a row of any type with
        // this id goes too.
        BaseDBMethod.deleteIntoTable("messages_box", "id=?", new String[]{messageId + ""});
    }


    /**
     * 按id正则删除消息，isIgnoreChecked为true时删除不匹配的消息
     */
    public static void deleteAllSystemMessage(String ids, boolean isIgnoreChecked) {
        try {
            String sql;
            if (isIgnoreChecked) {
                // The uid is concatenated, and ids is bound as the REGEXP pattern against id. With
                // isIgnoreChecked true, type 7 rows whose id does not match are deleted; with
                // false, only matching ones are.
                sql = "DELETE FROM messages_box WHERE message_type=7 and uid=" + ConnectManager.getConnectManager
                        ().getUid() + " AND id NOT REGEXP ?";
            } else {
                sql = "DELETE FROM messages_box WHERE message_type=7 and uid="+ConnectManager.getConnectManager()
                        .getUid() + " AND id REGEXP ?";
            }
            L.i(TAG, "--->>>sql:" + sql);
            PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql, new Object[]{ids});
        } catch (Exception e) {
            // Exceptions are printed and dropped, so a failed delete is invisible to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 清空所有该类消息
     */
    public static void deleteAllSystemMessage() {
        try {
            // Empties every type 7 row of the current uid and leaves all other rows in
            // messages_box.
            String sql = "DELETE FROM messages_box WHERE message_type=7 and uid="+ConnectManager.getConnectManager().getUid();
            L.i(TAG, "--->>>sql:" + sql);
            PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
