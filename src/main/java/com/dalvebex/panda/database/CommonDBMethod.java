/*
 * Static query entry points for the messages_box table. The two list queries hand the work to an
 * AbsDBMethod, together with the message state and SQL objects the caller supplies, so the
 * filtering and paging are decided by those implementations. The count query runs its own SQL on
 * the PandaDatabase instance and returns 0 on any failure.
 */
package com.dalvebex.panda.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.abs.AbsDBMethod;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;
import com.dalvebex.panda.database.abs.impl.AbsDBMethodBaseImpl;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

public class CommonDBMethod {
    /**
     * 消息盒子.
     */
    public static ArrayList<MyPushMsg> queryAllMyPushMsg(AbsDBMethod absDBMethod,
                                                         AbsMessageState absMessageState,
                                                         AbsMessageSql absMessageSql) {
        // Returns whatever the supplied implementation builds; nothing is checked or changed here.
        return absDBMethod.queryAllMyPushMsg(absMessageState, absMessageSql);
    }

    public static ArrayList<MyPushMsg> queryMyPushMsgsByLimitAndOffset(AbsDBMethod absDBMethod,
                                                                       AbsMessageState absMessageState,
                                                                       AbsMessageSql absMessageSql,
                                                                       int limit,
                                                                       int offset) {
        // limit and offset are passed on without checks, so their meaning follows the AbsDBMethod
        // implementation.
        return absDBMethod.queryMyPushMsgsByLimitAndOffset(absMessageState, absMessageSql, limit, offset);
    }

    /**
     * 根据类型, 获取消息总条数.
     */
    public static int queryAllMyPushMsgCountByMessageType(int messageType) {
        int count = 0;

        Cursor cursor;
        try {
            Context context = PandaApplication.getContext();
            SQLiteDatabase pandaDatabase = PandaDatabase.getInstance(context);

            // messageType is an int, so only digits are joined into the SQL.
            String sql = "SELECT COUNT(*) AS count FROM messages_box WHERE message_type = " + messageType;
            cursor = pandaDatabase.rawQuery(sql, null);

            if (null != cursor) {
                String result = "0";
                if (cursor.moveToNext()) {
                    // COUNT(*) always returns one row; it is read as a string and parsed below.
                    // Example: "7" becomes 7.
                    result = cursor.getString(cursor.getColumnIndex("count"));
                }

                // The cursor is closed before returning, so the caller has nothing to release.
                AbsDBMethodBaseImpl.closeCursor(cursor);
                return Integer.parseInt(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the query returns a null cursor or something throws, and then gives 0.
        return count;
    }
}
