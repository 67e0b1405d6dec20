/*
 * Shared static helpers for the app's SQLite database. The insert, update and delete helpers get
 * the database from PandaDatabase with the application context and pass the call straight through.
 * The read-state helpers build on updateIntoTable against the messages_box table, and
 * getParseCommonMyPushMsg turns rows of that table into MyPushMsg objects. The synchronized
 * helpers all lock on the class, so they run one at a time across threads.
 */
package com.dalvebex.panda.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.entity.TopicDynamicSecondaryMenu;

import java.util.ArrayList;

/**
 * 实现部分公共的数据库操作方法.
 */
public class BaseDBMethod {
    private static final String TAG = BaseDBMethod.class.getSimpleName();

    /**
     * 添加到表中.
     *
     * @param databaseName 表名
     * @param values       添加的数据
     *
     * @return 返回添加数据的id
     */
    public static synchronized long insertIntoTable(String databaseName, ContentValues values) {
        long result = 0;
        Context context = PandaApplication.getContext();
        SQLiteDatabase pandaDatabase = PandaDatabase.getInstance(context);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        result = pandaDatabase.insert(databaseName, null, values);

        return result;
    }

    /**
     * 更新表数据.
     *
     * @param databaseName 表名
     * @param values       添加的数据
     * @param whereClause  更新条件
     * @param whereArgs    条件值
     *
     * @return 返回受影响的行数
     */
    public static synchronized long updateIntoTable(String databaseName, ContentValues values, String whereClause,
                                                    String[] whereArgs) {
        long result = 0;
        Context context = PandaApplication.getContext();
        SQLiteDatabase pandaDatabase = PandaDatabase.getInstance(context);
        // Returns the number of rows changed; a null whereClause updates every row.
        result = pandaDatabase.update(databaseName, values, whereClause, whereArgs);

        return result;
    }

    /**
     * 删除表数据.
     *
     * @param databaseName 表名
     * @param whereClause  删除条件
     * @param whereArgs    条件值
     *
     * @return 返回受影响的行数
     */
    public static synchronized long deleteIntoTable(String databaseName, String whereClause, String[] whereArgs) {
        long result = 0;
        Context context = PandaApplication.getContext();
        SQLiteDatabase pandaDatabase = PandaDatabase.getInstance(context);
        // Returns the number of rows deleted; a null whereClause deletes every row.
        result = pandaDatabase.delete(databaseName, whereClause, whereArgs);
        return result;
    }

    /**
     * 判断表中有没有了对应的字段
     */
    public static synchronized boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //只取列信息, 不取数据
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex gives -1 for an unknown column. A failing query, such as one on a
            // missing table, is caught below and leaves the result false.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Log.e(TAG, "checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 更新多条消息为已读状态.
     *
     * @param allMyPushMsgs
     *
     * @return
     */
    public static synchronized long updataMessagesBoxStateRead(ArrayList<MyPushMsg> allMyPushMsgs) {
        // Only the row count of the last update is kept, not a sum. An empty list returns 0.
        long updateNum = 0;
        for (MyPushMsg allMyPushMsg : allMyPushMsgs) {
            int id = allMyPushMsg.getId();

            ContentValues cv = new ContentValues();
            //阅读标志, 0 - 未读, 1 - 已读
            cv.put("state", 1);

            // whereArgs must be strings, so the int id is turned into text by appending "".
            updateNum = BaseDBMethod.updateIntoTable("messages_box", cv, "id=?", new String[]{id +
                    ""});
        }
        return updateNum;
    }

    public static synchronized long updataMessageBoxStateRead(MyPushMsg allMyPushMsg) {
        int id = allMyPushMsg.getId();

        ContentValues cv = new ContentValues();
        //阅读标志, 0 - 未读, 1 - 已读
        cv.put("state", 1);

        return BaseDBMethod.updateIntoTable("messages_box", cv, "id=?", new String[]{id + ""});
    }

    /**
     * Reads every remaining row of the cursor and returns the messages that have a body. The
     * cursor is not closed here, so the caller must close it.
     */
    public static synchronized ArrayList<MyPushMsg> getParseCommonMyPushMsg(Cursor cursor) {
        ArrayList<MyPushMsg> allMyPushMsg = new ArrayList<>();
        String body;
        String head_url;
        String create_ts;
        String id;
        String nick;
        String friend_uid;
        String from_uid;
        int state;

        try {
            while (cursor.moveToNext()) {
                // Each column is read on its own with a default, so a column that fails to read
                // leaves only that value at its default.
                body = "";
                try {
                    body = cursor.getString(cursor.getColumnIndex("body"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                head_url = "";
                try {
                    head_url = cursor.getString(cursor.getColumnIndex("head_url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.d(TAG, "--->>>head_url:" + head_url);

                create_ts = "";
                try {
                    create_ts = cursor.getString(cursor.getColumnIndex("create_ts"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.d(TAG, "--->>>create_ts:" + create_ts);

                id = "";
                try {
                    id = cursor.getString(cursor.getColumnIndex("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Falls back to reading the id as an int and appends it to the empty
                        // string. Example: 42 becomes "42".
                        id += cursor.getInt(cursor.getColumnIndex("id"));
                    } catch (Exception e2) {
                        e.printStackTrace();
                    }
                }
                L.d(TAG, "--->>>id:" + id);

                nick = "";
                try {
                    nick = cursor.getString(cursor.getColumnIndex("nick"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.d(TAG, "--->>>nick:" + nick);

                friend_uid = "";
                try {
                    friend_uid = cursor.getString(cursor.getColumnIndex("friend_uid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                from_uid = "";
                try {
                    from_uid = cursor.getString(cursor.getColumnIndex("from_uid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A state that cannot be read defaults to 1, so that message counts as read.
                state = 1;
                try {
                    state = cursor.getInt(cursor.getColumnIndex("state"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.d(TAG, "--->>>friend_uid:" + friend_uid);
                L.d(TAG, "--->>>from_uid:" + from_uid);
                L.d(TAG, "--->>>body:" + body);
                L.d(TAG, "--->>>state:" + state);

                // Rows with an empty body are skipped and give no message.
                if (TextUtils.isEmpty(body)) {
                    continue;
                }

                // The message is built from the JSON in body. The column id then replaces the
                // parsed id unless it is not a whole number, such as an empty string.
                MyPushMsg allMyPushMsgBean = JSON.parseObject(body, MyPushMsg.class);
                try {
                    allMyPushMsgBean.setId(Integer.parseInt(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                allMyPushMsgBean.setFrom_uid(from_uid);
                allMyPushMsgBean.setState(state);

                // Nick, head URL and friend uid come from columns, not from the body, and are kept
                // in a separate menu object on the message.
                TopicDynamicSecondaryMenu tMenu = new TopicDynamicSecondaryMenu();
                tMenu.setNick(nick);
                tMenu.setSecondaryMeanHeadUrl(head_url);
                tMenu.setFriend_uid(friend_uid);
                allMyPushMsgBean.settMenu(tMenu);

                allMyPushMsg.add(allMyPushMsgBean);
            }
        } catch (Exception e) {
            // Any error outside the per-column guards ends the loop, and the messages parsed
            // before it are still returned.
            e.printStackTrace();
            L.e(TAG, "--->>>解析错误！");
        }

        return allMyPushMsg;
    }

    /**
     * Null-safe and safe to call twice: a cursor that is already closed is left as it is.
     */
    public static void closeCursor(Cursor cursor) {
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Closes the database only if it is still open; a null reference is ignored.
     */
    public static void closeDB(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
