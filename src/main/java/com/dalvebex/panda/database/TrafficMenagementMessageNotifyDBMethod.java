/*
 * Static entry points for the traffic-management notice list stored in messages_box. The list and
 * paging queries pass a new AbsDBMethodBaseImpl, a state object and one of the traffic SQL classes
 * to CommonDBMethod. The update runs the statement and arguments of its SQL object directly. The
 * two deletes build their statements here, limited to message_type 3 and the current uid from
 * ConnectManager.
 */
package com.dalvebex.panda.database;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.impl.AbsDBMethodBaseImpl;
import com.dalvebex.panda.database.abs.impl.ReadMessageState;
import com.dalvebex.panda.database.abs.impl.TrafficManagementMessageNotifySqlImpl;
import com.dalvebex.panda.database.abs.impl.TrafficManagementMessageNotyfiSqlByLimitAndOffsetImpl;
import com.dalvebex.panda.database.abs.impl.TrafficManagmentMessageNotifyUpdateUnReadStateSqlImpl;
import com.dalvebex.panda.database.abs.impl.UnReadMessageState;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

/**
 * 交通管理消息通知页面数据库操作类
 *
 */
public class TrafficMenagementMessageNotifyDBMethod extends BaseDBMethod{
    private static final String TAG = "TrafficMenagementMessageNotifyDBMethod";


    /**
     * 查询所有的推送消息
     * @return
     */
    public static ArrayList<MyPushMsg> queryAllMyPushMsgs(){

        // The two list methods differ only in the state object handed to the same SQL class.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new ReadMessageState(),new TrafficManagementMessageNotifySqlImpl());
    }

    /**
     * 查询所有的未读消息
     * @return
     */
    public static ArrayList<MyPushMsg> queryUnReadMyPushMsgs(){

        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new UnReadMessageState(),new TrafficManagementMessageNotifySqlImpl());
    }
    /**
     * 根据limit,offset取出交通管理消息数据
     * @param limit
     * @param offset
     * @return
     */
    public static ArrayList<MyPushMsg> queryMyPushMsgsByLimitAndOffset(int limit, int offset){

        // The paging SQL object turns limit and offset into bind arguments. For example, limit 10
        // and offset 0 asks for the first page of 10.
        return CommonDBMethod.queryMyPushMsgsByLimitAndOffset(new AbsDBMethodBaseImpl(),new ReadMessageState(),
                new TrafficManagementMessageNotyfiSqlByLimitAndOffsetImpl(),limit,offset);

    }

    /**
     * 更新交通管理消息未读状态
     */
    public static void updateTrafficManagmentMessageNotifyUnReadState(){

        // Unlike the topic-dynamic update, this passes the SQL object's arguments, built from
        // limit 0 and offset 0, along with the statement.
        AbsMessageSql mAbsMessageSql = new TrafficManagmentMessageNotifyUpdateUnReadStateSqlImpl();
        PandaDatabase.getInstance(PandaApplication.getContext())
                .execSQL(mAbsMessageSql.getQueryMessageSQL(null), mAbsMessageSql.getQueryMessageSQLSelectionArgs(0, 0));

    }
    /**
     * message_ids is matched as a REGEXP pattern against id. With isDelete true, the type 3 rows
     * of the user whose id does not match are removed. With false, the matching rows are removed.
     */
    public static void deleteAllTrafficMsg(String message_ids,boolean isDelete){
        // 转义单引号，防止破坏SQL语句
        String escapedIds = String.valueOf(message_ids).replace("'", "''");
        String sql="";
        if(isDelete) {
            sql="DELETE FROM messages_box where message_type = 3 and uid="+ConnectManager.getConnectManager().getUid()+" AND id NOT REGEXP '"+escapedIds+"'";
        }else {
            sql="DELETE FROM messages_box where message_type = 3 and uid="+ConnectManager.getConnectManager().getUid()+" AND id REGEXP '"+escapedIds+"'";
        }
        L.i(TAG,"--->>>sql:"+sql);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }
    /**
     * This overload takes no ids and removes every type 3 row of the current uid.
     */
    public static void deleteAllTrafficMsg(){
        String sql="DELETE FROM messages_box where message_type = 3 and uid="+ConnectManager.getConnectManager().getUid();
        L.i(TAG,"--->>>sql:"+sql);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }

}
