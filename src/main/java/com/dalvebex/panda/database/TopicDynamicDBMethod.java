/*
 * Static entry points for the topic-dynamic message list, which covers messages_box rows whose
 * message_type is 1 or 5. The list queries pair a new AbsDBMethodBaseImpl with a state object and
 * an AbsMessageSql implementation, then pass them to CommonDBMethod, which runs the chosen SQL.
 * The count, update and delete methods instead get or build their SQL and run it directly on the
 * PandaDatabase singleton. The SQL built in this class limits rows to the uid that ConnectManager
 * reports at the time of the call.
 */
package com.dalvebex.panda.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.impl.AbsDBMethodBaseImpl;
import com.dalvebex.panda.database.abs.impl.ReadMessageState;
import com.dalvebex.panda.database.abs.impl.TopicDynamicDetailedContentMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.TopicDynamicDetailedContentUnReadStateByFriendUidUpdateSqlImpl;
import com.dalvebex.panda.database.abs.impl.TopicDynamicMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.TopicDynamicSecondaryMenuMessageSqlImpl;
import com.dalvebex.panda.database.abs.impl.TopicDynamicSecondaryMenuUnReadMessageCountSqlImpl;
import com.dalvebex.panda.database.abs.impl.UnReadMessageState;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

/**
 * 专题动态页面数据库操作类
 *
 */
public class TopicDynamicDBMethod extends BaseDBMethod{
    /**
     * Log tag for the SQL that the delete methods log.
     */
    private static final String TAG = "TopicDynamicDBMethod";

    /**
     * 查询所有的我的推送消息
     * @return
     */
    public static ArrayList<MyPushMsg> queryAllMyPushMsg(){

        // ReadMessageState has state 1, so TopicDynamicMessageSqlImpl builds its query with no
        // state filter and returns read and unread rows alike.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new ReadMessageState(),new TopicDynamicMessageSqlImpl());
    }
    /**
     * 查询所有的我的未读消息
     * @return
     */
    public static ArrayList<MyPushMsg> queryUnReadMyPushMsg(){

        // This uses the same SQL class as queryAllMyPushMsg. TopicDynamicMessageSqlImpl adds state
        // = 0 whenever getState() is not 1, so passing UnReadMessageState selects the unread list.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new UnReadMessageState(),new TopicDynamicMessageSqlImpl());
    }
    /**
     * 查询所有的 专题动态次级标题 消息
     * @return
     */
    public static ArrayList<MyPushMsg> queryTopicDynamicSecondaryMenuBodyPushMsg(){

        // This has the same flow as the full list but uses the secondary-menu SQL class. The state
        // object has an effect only if that class reads it.
        return CommonDBMethod.queryAllMyPushMsg(new AbsDBMethodBaseImpl(),new ReadMessageState(),
                new TopicDynamicSecondaryMenuMessageSqlImpl());
    }

    /**
     * 查询所有的 专题动态 次级菜单按照朋友uid统计的消息条数
     * @return
     */
    public static String queryTopicDynamicSecondaryMenuUnReadMessageCountByFriendUid(String friendUid){
        //检查参数
        if(TextUtils.isEmpty(friendUid)){
            // An empty or null friendUid returns null. A query that finds no row returns an empty
            // string instead.
            return null;
        }
        //查询总的未读消息条数
        AbsMessageSql mAbsMessageSql = new TopicDynamicSecondaryMenuUnReadMessageCountSqlImpl(friendUid);
        // The friend uid is fixed into the SQL through the constructor. getQueryMessageSQL
        // therefore gets no state, and rawQuery gets no bind arguments.
        Cursor  mCursor = PandaDatabase.getInstance(PandaApplication.getContext())
                .rawQuery(mAbsMessageSql.getQueryMessageSQL(null),
                        null);
        String result = null;
        // When rawQuery returns no cursor, result stays null.
        if(mCursor!=null){
            result= parseAllTopicDynamicSecondaryMenuFrindUid(mCursor);
            //关闭游标
            closeCursor(mCursor);
        }
        return  result;
    }
    /**
     * 解析 专题动态 次级菜单的消息条数
     * @return
     */
    private static  String parseAllTopicDynamicSecondaryMenuFrindUid(Cursor mCursor){

        // Only the first row is read. The value is taken from a column named count.
        if (mCursor.moveToNext()) {
            return mCursor.getString(mCursor
                    .getColumnIndex("count"));
        }

        // An empty string, not null, marks a query with no rows, so callers can tell it apart from
        // the null returned for a missing friendUid.
        return "";
    }

    /**
     * 根据limit,offset取出专题动态详情数据
     * @param limit
     * @param offset
     * @return
     */
    public static ArrayList<MyPushMsg> queryTopicDynamicDetailedContentByLimitAndOffset(int limit, int offset){

        // Paging uses TopicDynamicDetailedContentMessageSqlImpl, whose SQL ends in limit ? offset
        // ?. For limit 20 and offset 40 the arguments are {"20","40"}, which gives rows 41 to 60,
        // newest first.
        return CommonDBMethod.queryMyPushMsgsByLimitAndOffset(new AbsDBMethodBaseImpl(),new ReadMessageState(),
                new TopicDynamicDetailedContentMessageSqlImpl(),limit,offset);

    }

    /**
     * 更新专题动态详情数据未读状态
     */
    public static void updateTopicDynamicDetailedContentUnReadState(){

        // This sets state 0 to 1 on every type 1 or 5 row of the current uid. The statement has no
        // placeholders, so execSQL is called without arguments.
        AbsMessageSql mAbsMessageSql = new TopicDynamicDetailedContentUnReadStateByFriendUidUpdateSqlImpl();
        PandaDatabase.getInstance(PandaApplication.getContext())
                .execSQL(mAbsMessageSql.getQueryMessageSQL(null));

    }
    /**
     * This removes every type 1 and type 5 row of the current uid, whether read or not.
     */
    public static void delteteAllDynamicMsg(){
        String sql="DELETE FROM messages_box WHERE (message_type=1 or message_type=5) and uid="+ ConnectManager.getConnectManager().getUid();
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }
    /**
     * message_ids is used as a REGEXP pattern against id. With isDelete true, rows of type 1 or 5
     * whose id does not match are removed. With false, the matching rows are removed. For example,
     * with "12|15" and false, the rows the pattern matches are deleted.
     */
    public static void delteteAllTopicDynamicMsg(String message_ids,boolean isDelete){
        // 转义单引号，防止破坏SQL语句
        String escapedIds = String.valueOf(message_ids).replace("'", "''");
        String sql="";
        if(isDelete) {
            sql="DELETE FROM messages_box WHERE (message_type=1 or message_type=5)  and uid="+ConnectManager.getConnectManager().getUid()+" AND id NOT REGEXP '"+escapedIds+"'";
        }else{
            sql="DELETE FROM messages_box WHERE (message_type=1 or message_type=5)  and uid="+ConnectManager.getConnectManager().getUid()+" AND id REGEXP '"+escapedIds+"'";
        }
        L.i(TAG,"--->>>sql:"+sql);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }
    /**
     * This runs the same statement as delteteAllDynamicMsg but logs the SQL first.
     */
    public static void delteteAllTopicDynamicMsg1(){
        String sql="DELETE FROM messages_box WHERE (message_type=1 or message_type=5) and uid="+ConnectManager.getConnectManager().getUid();
        L.i(TAG,"--->>>sql:"+sql);
        PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
    }
    /**
     * Counts all type 1 and 5 rows of the current uid, read and unread. It returns 0 when the
     * cursor is null or when anything in the try block throws, including a count that parseInt
     * cannot read.
     */
    public static  int queryTopicDynamicMyPushMsgCount(){
        Cursor cursor = null;

        try {
            cursor = PandaDatabase.getInstance(PandaApplication.getContext()).rawQuery("SELECT COUNT(*) AS count FROM messages_box WHERE (message_type=1 or message_type=5) and uid="+ConnectManager.getConnectManager().getUid(), null);
            if (cursor != null){
                String allCount = "0";
                // With no row, allCount stays "0", so parseInt returns 0.
                if (cursor.moveToNext()) {
                    allCount = cursor.getString(cursor
                            .getColumnIndex("count"));
                }
                // The cursor is closed before parsing, because the count has already been copied
                // into a String.
                AbsDBMethodBaseImpl.closeCursor(cursor);
                return Integer.parseInt(allCount);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
