package com.dalvebex.panda.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.SendRecevierPermission;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.chat.AccUploadManage;
import com.dalvebex.panda.chat.ChatMessageContent;
import com.dalvebex.panda.entity.ChatMessageItem;
import com.dalvebex.panda.entity.LocationBean;
import com.dalvebex.panda.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SingerChatDBMethod extends BaseDBMethod {
    private static String TAG = SingerChatDBMethod.class.getCanonicalName();

    /**
     * Sets state on messages with this sign for the current account only; rows with the same sign
     * under another uid are left alone.
     */
    public synchronized static void updateMessageReadStateBySign(String sign, int state) {
        ContentValues content = new ContentValues();
        content.put("state", state);
        updateIntoTable("messages_box", content, "sign=? and uid=?", new String[]{sign, "" + ConnectManager.getConnectManager().getUid()});
    }

    /**
     * Updates by row id alone, with no uid check; the id is the messages_box primary row id.
     */
    public synchronized static void updateMessageReadStateByRowId(int id, int state) {
        ContentValues content = new ContentValues();
        content.put("state", state);
        updateIntoTable("messages_box", content, "id=?", new String[]{"" + id});
    }

    /**
     * Marks as read (state 1) the unread state 0 messages of one conversation that came from other
     * users. A group chat matches on gid and a private chat on toUid; the other id is not used.
     */
    public synchronized static void updateMessageReadedState(boolean isGroup, int gid, int toUid) {
        ContentValues content = new ContentValues();
        content.put("state", 1);
        if (isGroup) {
            updateIntoTable("messages_box", content, "group_id=? and state=? and is_group=? and from_uid<>? and uid =?", new String[]{String.valueOf(gid), String.valueOf(0), String.valueOf(1), String.valueOf(ConnectManager.getConnectManager().getUid()), "" + ConnectManager.getConnectManager().getUid()});
        } else {
            updateIntoTable("messages_box", content, "friend_uid=? and state=? and is_group=? and from_uid<>? and uid =?", new String[]{String.valueOf(toUid), String.valueOf(0), String.valueOf(0), String.valueOf(ConnectManager.getConnectManager().getUid()), "" + ConnectManager.getConnectManager().getUid()});

        }
    }

    /**
     * Counts unread messages for the current account: state 0 and not sent by this account.
     * COUNT(*) gives one row, so the loop reads a single value, and 0 when nothing matches.
     */
    public synchronized static int getNewMsgCount() {

        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String sql = String.format("SELECT COUNT(*) AS count FROM %s WHERE state=%d and uid=%d and from_uid<>%d", "messages_box", 0, ConnectManager.getConnectManager().getUid(), ConnectManager.getConnectManager().getUid());
        Log.i(TAG, "SQL==" + sql);
        Cursor c = db.rawQuery(sql, null);
        int count = 0;
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        c.close();
        Log.i(TAG, "getNewMsgCount=" + count);
        return count;
    }

    /**
     * Counts unread messages of one message_type that were not sent by the current uid. There is
     * no uid filter, so rows stored for every account are counted.
     */
    public synchronized static int getNewMsgCount(int messageType) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        int count = 0;
        String sql = String.format("SELECT COUNT(*) AS count FROM %s WHERE state=%d and from_uid<>%d and message_type= %d ", "messages_box", 0, ConnectManager.getConnectManager().getUid(), messageType);
        Log.i(TAG, "SQL==" + sql);
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        Log.i(TAG, "getNewMsgCount=" + count);
        return count;
    }

    /**
     * True as soon as tableName has at least one row for the group id, false otherwise. tableName
     * goes straight into the SQL, so callers pass a fixed table name.
     */
    public synchronized static boolean IsHaveGroup(String tableName, int id) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String sql = String.format("SELECT COUNT(*) AS count FROM %s WHERE group_id=%d", tableName, id);
        Log.i(TAG, "SQL==" + sql);
        Cursor c = db.rawQuery(sql, null);
        int count = 0;
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
            if (count > 0) {
                c.close();
                return true;
            }
        }

        Log.i(TAG, "getNewMsgCount=" + count);
        c.close();
        return false;
    }

    /**
     * Runs caller-supplied SQL that must return a column named "count"; the value of the last row
     * read is returned, or 0 when there are no rows.
     */
    public synchronized static int getMsgCount(String sql) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        Log.i(TAG, "SQL==" + sql);
        Cursor c = db.rawQuery(sql, null);
        int count = 0;
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        c.close();
        Log.i(TAG, "getNewMsgCount=" + count);
        return count;
    }

    /**
     * True if any row for the group has is_fix above 0; a group with no rows counts as not fixed.
     */
    public synchronized static boolean isFixGroup(String tableName, int gid) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String sql = String.format("SELECT is_fix FROM %s WHERE group_id=%d", tableName, gid);
        Log.i(TAG, "SQL==" + sql);
        Log.i(TAG, "SQL==" + sql);
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            int fix = c.getInt(c.getColumnIndex("is_fix"));
            if (fix > 0) {
                c.close();
                return true;
            }
        }

        c.close();
        return false;
    }

    /**
     * Loads one page of a group's messages for the current account, oldest first within the page.
     * An offset of 0 or less returns the newest 20 rows; each row carries the sender's head_url
     * from group_user.
     */
    public synchronized static ArrayList<ChatMessageContent> getGroupChatMessage(int gid, int offset) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String sql;
        if (offset > 0) {
            // The inner query takes rows newest first so that skipping the first offset rows steps
            // back through history; the outer "order by id" puts the chosen page back into
            // oldest-first order for display.
            sql = "select * from (select  m.*,g.head_url from `messages_box` m left join `group_user` g on g.uid=m.from_uid and g.group_id=" + gid + "  where  m.group_id=" + gid + " and m.uid=" + ConnectManager.getConnectManager().getUid() + " and m.is_group=1 order by m.id desc limit " + offset + ",20 ) order by id";
        } else {
            sql = "select * from (select  m.*,g.head_url from `messages_box` m left join `group_user` g on g.uid=m.from_uid and g.group_id=" + gid + "  where  m.group_id=" + gid + " and m.uid=" + ConnectManager.getConnectManager().getUid() + " and m.is_group=1 order by m.id desc limit 0,20 ) order by id";
        }
        Log.i(TAG, "SQL==" + sql);
        Cursor c = db.rawQuery(sql, null);
        ArrayList<ChatMessageContent> arrayList = new ArrayList<ChatMessageContent>();
        while (c.moveToNext()) {
            ChatMessageContent item = new ChatMessageContent();
            item.setRowId(c.getInt(c.getColumnIndex("id")));
            item.setBody(c.getString(c.getColumnIndex("body")));
            item.setCreate_ts(c.getString(c.getColumnIndex("create_ts")));
            item.setDownprecent(c.getInt(c.getColumnIndex("downprecent")));
            item.setFile_name(c.getString(c.getColumnIndex("file_name")));
            item.setFile_url(c.getString(c.getColumnIndex("file_url")));
            item.setFile_cover(c.getString(c.getColumnIndex("file_cover")));
            item.setFile_time(c.getInt(c.getColumnIndex("file_time")));
            item.setFrom_uid(c.getInt(c.getColumnIndex("from_uid")));
            item.setGroup_id(c.getInt(c.getColumnIndex("group_id")));
            item.setIs_group(c.getInt(c.getColumnIndex("is_group")));
            item.setSign(c.getString(c.getColumnIndex("sign")));
            item.setState(c.getInt(c.getColumnIndex("state")));
            item.setTo_uid(c.getInt(c.getColumnIndex("to_uid")));
            item.setType(c.getInt(c.getColumnIndex("type")));
            item.setUpprecent(c.getInt(c.getColumnIndex("upprecent")));

            // Messages sent by this account take the locally stored head icon, because the
            // group_user join may give no head_url row for the current user. The joined head_url
            // is the last column (messages_box has one of its own).
            if (c.getInt(c.getColumnIndex("from_uid")) == ConnectManager.getConnectManager().getUid())
                item.setHead_url(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
            else
                item.setHead_url(c.getString(c.getColumnCount() - 1));
            Log.d(TAG, "get_file_url:" + c.getString(c.getColumnIndex("file_url")));
            arrayList.add(item);

        }
        c.close();
        Log.i(TAG, "arrayList==" + arrayList.size());
        return arrayList;
    }

    /**
     * Stores a message for the current account with a local timestamp of the form "2024-01-31
     * 13:05:09". imageUrl is saved as file_url instead of cmc's own file_url, and message_type is
     * always 0.
     */
    public synchronized static long insertMessagesBoxToDB(ChatMessageContent cmc, String imageUrl) {
        ContentValues content = new ContentValues();
        content.put("friend_uid", cmc.getFriend_id());
        content.put("to_uid", cmc.getTo_uid());
        content.put("uid", ConnectManager.getConnectManager().getUid());
        content.put("from_uid", cmc.getFrom_uid());
        content.put("state", cmc.getState());
        content.put("create_ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        content.put("body", cmc.getBody());
        content.put("is_group", cmc.getIs_group());
        content.put("type", cmc.getType());
        content.put("sign", cmc.getSign());
        content.put("upprecent", cmc.getUpprecent());
        content.put("file_url", imageUrl);
        content.put("group_id", cmc.getGroup_id());
        content.put("file_time", cmc.getFile_time());
        content.put("message_type", 0);
        L.d(TAG, "file_time" + cmc.getFile_time());
        Log.d(TAG, "cmc.getFile_url():" + cmc.getFile_url());
        Log.d(TAG, "imageUrl:" + imageUrl);
        return insertIntoTable("messages_box", content);
    }

    /**
     * Same as the two-argument insert, but it also stores fileCover and does not store file_time.
     */
    public synchronized static long insertMessagesBoxToDB(ChatMessageContent cmc, String imageUrl, String fileCover) {
        ContentValues content = new ContentValues();
        content.put("friend_uid", cmc.getFriend_id());
        content.put("to_uid", cmc.getTo_uid());
        content.put("uid", ConnectManager.getConnectManager().getUid());
        content.put("from_uid", cmc.getFrom_uid());
        content.put("state", cmc.getState());
        content.put("create_ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        content.put("file_cover", fileCover);
        content.put("body", cmc.getBody());
        content.put("is_group", cmc.getIs_group());
        content.put("type", cmc.getType());
        content.put("sign", cmc.getSign());
        content.put("upprecent", cmc.getUpprecent());
        content.put("file_url", imageUrl);
        content.put("group_id", cmc.getGroup_id());
        content.put("message_type", 0);

        return insertIntoTable("messages_box", content);
    }


    /**
     * Replaces the sign of one row by its row id.
     */
    public synchronized static long updateMessagesBoxToDB(String sign, int id) {
        ContentValues content = new ContentValues();
        content.put("sign", sign);
        return updateIntoTable("messages_box", content, "id=?", new String[]{"" + id});
    }

    /**
     * Sets upload progress on every row with this sign, whatever its uid.
     */
    public synchronized static long updateUpRecent(String sign, int recent) {
        ContentValues content = new ContentValues();
        content.put("upprecent", recent);
        return updateIntoTable("messages_box", content, "sign=?", new String[]{"" + sign});
    }

    /**
     * Returns the upprecent value of the last row with this sign, or 0 when no row matches. It
     * reads upload progress, not downprecent.
     */
    public synchronized static int getDownUpPercentFromDB(String sign) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        Cursor cursor = db.query("messages_box", null, "sign=?", new String[]{"" + sign}, null, null, null);
        int downPercent = 0;
        while (cursor.moveToNext()) {
            downPercent = cursor.getInt(cursor.getColumnIndex("upprecent"));
        }
        if (!cursor.isClosed())
            cursor.close();
        return downPercent;
    }

    /**
     * True if any account has a stored message with this sign.
     */
    public synchronized static boolean hasMsg(String sign) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        Cursor cs = db.rawQuery("SELECT * FROM messages_box WHERE sign=?", new String[]{String.valueOf(sign)});
        boolean r = cs.moveToNext();
        cs.close();
        return r;
    }

    /**
     * Moves this friend's messages from state 3 back to state 0 for the current account, except
     * those whose sign still has a pending send timer or an upload in progress.
     */
    public synchronized static void setMessageStateFail(int fuid) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());

        Cursor cursor = db.query("messages_box", null, "friend_uid= ? and uid = ?  and state =?  ", new String[]{"" + fuid, "" + ConnectManager.getConnectManager().getUid(), "3"}, null, null, null);
        while (cursor.moveToNext()) {
            String sign = cursor.getString(cursor.getColumnIndex("sign"));
            // A sign with a live timer or upload is left in state 3 so a send that is still
            // running keeps its state.
            if (SendRecevierPermission.getInstance().hasTimer(sign))
                continue;
            if (AccUploadManage.getInstance().hasUploadSign(sign))
                continue;
            ContentValues content = new ContentValues();
            content.put("state", 0);
            // The update repeats the state=3 and sign filters, so only the row read by this cursor
            // step changes, and a row whose state moved on in between stays as it is.
            db.update("messages_box", content, "friend_uid= ? and uid = ?  and state =?  and sign= ? ", new String[]{"" + fuid, "" + ConnectManager.getConnectManager().getUid(), "3", sign});
        }
    }

    /**
     * Loads one page of a one-to-one conversation with fuid for the current account, oldest first
     * within the page. showVoice widens the filter from message_type 0 to message_type 0 or 4.
     */
    public synchronized static ArrayList<ChatMessageContent> getFriendChatMessage(int fuid, int offset, boolean showVoice) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String sql;
        if (offset > 0) {
            if (showVoice) {
                // The join condition fixes u to the single user_friends row for this friend, so
                // every message row gets the friend's head_url whether fuid sent it or received
                // it.
                sql = "select * from (select  m.*,u.head_url from `messages_box` m left join `user_friends` u on u.friend_uid=" + fuid + " and u.uid=" + ConnectManager.getConnectManager().getUid() + " " +
                        "where ( m.to_uid=" + fuid + " or " +
                        " m.from_uid=" + fuid + ") and (message_type=0 or message_type=4) and m.uid=" + ConnectManager.getConnectManager().getUid() + " and m.is_group=0 order by m.id desc limit " + offset + ",20 ) order by id";
            } else {
                sql = "select * from (select  m.*,u.head_url from `messages_box` m left join `user_friends` u on u.friend_uid=" + fuid + " and u.uid=" + ConnectManager.getConnectManager().getUid() + " " +
                        "where ( m.to_uid=" + fuid + " or " +
                        " m.from_uid=" + fuid + ") and message_type=0 and m.uid=" + ConnectManager.getConnectManager().getUid() + " and m.is_group=0 order by m.id desc limit " + offset + ",20 ) order by id";
            }
        } else {
            if (showVoice)
                sql = "select * from (select  m.*,u.head_url from `messages_box` m left join `user_friends` u on u.friend_uid=" + fuid + " and u.uid=" + ConnectManager.getConnectManager().getUid() + " where " +
                        "( m.to_uid=" + fuid + " or " +
                        " m.from_uid=" + fuid + ") and " +
                        " m.is_group=0 " +
                        " and (message_type=0 or message_type=4) " +
                        " and m.uid=" + ConnectManager.getConnectManager().getUid() +
                        " order by m.id desc limit 0,20 ) order by id";
            else
                sql = "select * from (select  m.*,u.head_url from `messages_box` m left join `user_friends` u on u.friend_uid=" + fuid + " and u.uid=" + ConnectManager.getConnectManager().getUid() + " where " +
                        "( m.to_uid=" + fuid + " or " +
                        " m.from_uid=" + fuid + ") and " +
                        " m.is_group=0  and message_type=0 and m.uid=" + ConnectManager.getConnectManager().getUid() +
                        " order by m.id desc limit 0,20 ) order by id";
        }

        Cursor c = db.rawQuery(sql, null);
        ArrayList<ChatMessageContent> arrayList = new ArrayList<ChatMessageContent>();
        while (c.moveToNext()) {
            ChatMessageContent item = new ChatMessageContent();
            item.setRowId(c.getInt(c.getColumnIndex("id")));
            item.setBody(c.getString(c.getColumnIndex("body")));
            item.setLink_text(c.getString(c.getColumnIndex("link_text")));
            item.setLink_wap_url(c.getString(c.getColumnIndex("link_wap_url")));
            item.setCreate_ts(c.getString(c.getColumnIndex("create_ts")));
            item.setDownprecent(c.getInt(c.getColumnIndex("downprecent")));
            item.setFile_name(c.getString(c.getColumnIndex("file_name")));
            item.setFile_url(c.getString(c.getColumnIndex("file_url")));
            item.setFile_cover(c.getString(c.getColumnIndex("file_cover")));
            item.setFile_time(c.getInt(c.getColumnIndex("file_time")));
            item.setFrom_uid(c.getInt(c.getColumnIndex("from_uid")));
            item.setGroup_id(c.getInt(c.getColumnIndex("group_id")));
            item.setIs_group(c.getInt(c.getColumnIndex("is_group")));
            item.setVoice_type(c.getInt(c.getColumnIndex("voice_type")));
            item.setSign(c.getString(c.getColumnIndex("sign")));
            item.setState(c.getInt(c.getColumnIndex("state")));
            item.setTo_uid(c.getInt(c.getColumnIndex("to_uid")));
            item.setFriend_id(c.getInt(c.getColumnIndex("friend_uid")));
            item.setType(c.getInt(c.getColumnIndex("type")));
            item.setUpprecent(c.getInt(c.getColumnIndex("upprecent")));

            // Own messages take the locally stored head icon; the joined head_url belongs to the
            // friend. It is the last column: messages_box has a head_url of its own (a pushed
            // message's sender), which getColumnIndex("head_url") finds first.
            if (c.getInt(c.getColumnIndex("from_uid")) == ConnectManager.getConnectManager().getUid())
                item.setHead_url(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
            else
                item.setHead_url(c.getString(c.getColumnCount() - 1));
            arrayList.add(item);

        }
        Log.i(TAG, "arrayList.size==" + arrayList.size());
        L.i(TAG, "k_test read msg getFriendChatMessage sql ==" + sql);
        L.i(TAG, "k_test read msg arrayList.size==" + arrayList.size());
        return arrayList;
    }

    /**
     * Deletes by sign only within this friend's conversation for the current account. The
     * tableName parameter is not used; the table is always messages_box.
     */
    public synchronized static void deleteSingleMsg(String tableName, String sign, int friend_uid) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        int ret = db.delete("messages_box", "friend_uid=? and uid=? and sign=?", new String[]{"" + friend_uid, "" + ConnectManager.getConnectManager().getUid(), sign});
        Log.i(TAG, "delete sign = " + sign + " ret = " + ret);
    }

    public synchronized static void onSendMessageSucChangeState(String sign) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        ContentValues values = new ContentValues();
        // State 2 marks the message as sent; it is stored as the string "2".
        values.put("state", "2");/**已发送*/
        int line = db.update("messages_box", values, " uid= ? and sign= ? ", new String[]{"" + ConnectManager.getConnectManager().getUid(), sign});
        Log.e(TAG, "line==" + line);

    }

    /**
     * Sets voice_type to 1 for one message of this conversation; the list queries read this field
     * back as voice_type.
     */
    public synchronized static void changeSingleMsg(String sign, int friend_uid) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        ContentValues values = new ContentValues();
        values.put("voice_type", 1);
        db.update("messages_box", values, "friend_uid=? and uid=? and sign=?", new String[]{"" + friend_uid, "" + ConnectManager.getConnectManager().getUid(), sign});
        Log.i(TAG, "change voice_type sign = " + sign);
    }

    /**
     * Deletes a whole conversation with friend_uid for the current account from tableName.
     */
    public synchronized static void deleteMsg(String tableName, int friend_uid) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String sql = String.format("delete from %s where friend_uid=%d and uid=%d", tableName, friend_uid, ConnectManager.getConnectManager().getUid());
        Log.i(TAG, "deleteMsg_SQL==" + sql);
        db.execSQL(sql);

    }

    /**
     * Lists each group id that has stored group messages for the current account, with no
     * duplicates.
     */
    public synchronized static ArrayList<Integer> getAllNeedGroupId() {
        ArrayList<Integer> gidList = new ArrayList<>();
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        String selectSql = String.format("SELECT distinct group_id FROM %s where is_group=1 and uid=" + ConnectManager.getConnectManager().getUid(), "messages_box");
        Log.i(TAG, "getMsgItem->sql-->" + selectSql);
        Cursor c = db.rawQuery(selectSql, null);
        while (c.moveToNext()) {
            gidList.add(c.getInt(c.getColumnIndex("group_id")));
        }
        return gidList;
    }

    /**
     * Builds the one-to-one conversation list for the current account: one item per friend_uid
     * that has message_type 0 messages and passes FriendsDBMethod.isMyFriend.
     */
    public synchronized static List<ChatMessageItem> getMsgItem(String tableName) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        List<Integer> tempList = new ArrayList<Integer>();
        List<ChatMessageItem> msgList = new ArrayList<ChatMessageItem>();
        String selectSql = String.format("SELECT distinct friend_uid FROM %s where is_group=0 and uid =%d and message_type=%d", tableName, ConnectManager.getConnectManager().getUid(), 0);
        Cursor c = db.rawQuery(selectSql, null);
        while (c.moveToNext()) {
            L.i(TAG, "--> nb getMsgItem isMyFriend :" + FriendsDBMethod.isMyFriend(c.getInt(c.getColumnIndex("friend_uid"))));
            if (FriendsDBMethod.isMyFriend(c.getInt(c.getColumnIndex("friend_uid")))) {
                tempList.add(c.getInt(c.getColumnIndex("friend_uid")));
            }
        }
        closeCursor(c);
        for (int i = 0; i < tempList.size(); i++) {
            ChatMessageItem item = new ChatMessageItem();
            int fid = tempList.get(i);
            // The newest row counts as the last message, chosen by max(id) rather than create_ts
            // and skipping type 5. With no such row the item keeps its default fields.
            String chatMsgSql = String.format("SELECT create_ts,body,from_uid,type,state FROM %s where id=(SELECT max(id)  FROM %s where friend_uid=%d and is_group=0 and type!=5 and uid =%d and message_type=0 )", tableName, tableName, fid, ConnectManager.getConnectManager().getUid());
            item.setIsGroup(0);
            item.setFriendId(fid);
            Cursor c1 = db.rawQuery(chatMsgSql, null);
            while (c1.moveToNext()) {
                item.setFrom_uid(c1.getInt(c1.getColumnIndex("from_uid")));
                item.setState(c1.getInt(c1.getColumnIndex("state")));
                item.setType(c1.getInt(c1.getColumnIndex("type")));
                item.setfCreateTime(c1.getString(c1.getColumnIndex("create_ts")));
                item.setContent(c1.getString(c1.getColumnIndex("body")));
            }
            closeCursor(c1);

            // The unread count covers state 0 messages from the friend only; messages sent by this
            // account are left out by the from_uid<>uid condition.
            Cursor c2 = db.rawQuery(String.format("SELECT COUNT(*) AS MSGCOUNT FROM %s where state=0 and friend_uid=%d and is_group=0 and from_uid<>%d and uid =%d and message_type=0", tableName, fid, ConnectManager.getConnectManager().getUid(), ConnectManager.getConnectManager().getUid()), null);
            while (c2.moveToNext()) {
                item.setNewMsgCount(c2.getInt(c2.getColumnIndex("MSGCOUNT")));
            }
            closeCursor(c2);
            Cursor c3 = db.rawQuery("SELECT friend_name,nick,nick_mark,head_url  FROM user_friends where friend_uid=" + fid + " and uid=" + ConnectManager.getConnectManager().getUid(), null);
            // Only friends with a user_friends row for this account are added; a friend_uid
            // without one is dropped from the result.
            if (c3.moveToNext()) {
                String nickMark = c3.getString(c3.getColumnIndex("nick_mark"));
                String nickname = c3.getString(c3.getColumnIndex("nick"));
                String name = c3.getString(c3.getColumnIndex("friend_name"));
                // The display name prefers nick_mark, then nick, then Util.getShowName on
                // friend_name. Null and empty strings count as missing.
                if (nickMark != null && !nickMark.equals(""))
                    item.setfriendNick(nickMark);
                else if (nickname != null && !nickname.equals(""))
                    item.setfriendNick(nickname);
                else
                    item.setfriendNick(Util.getShowName(name));


                item.setfriendHeadUrl(c3.getString(c3.getColumnIndex("head_url")));
                msgList.add(item);
            }
            closeCursor(c3);
        }
        L.i(TAG, "k_test msgList = " + JSON.toJSONString(msgList));
        return msgList;
    }

    /**
     * Same list shape as getMsgItem, but it keeps friends for which FriendsDBMethod.isHaveRecord
     * returns 0 or more. The ls, lj and type parameters are not read.
     */
    public synchronized static List<ChatMessageItem> getMsgItemNew(String tablename, String ls, String lj, int type) {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());

        List<Integer> tmpList = new ArrayList<Integer>();
        List<ChatMessageItem> list = new ArrayList<ChatMessageItem>();
        String selectSql = String.format("SELECT distinct friend_uid FROM %s where is_group=0 and uid =%d and message_type=%d", tablename, ConnectManager.getConnectManager().getUid(), 0);
        Cursor c = db.rawQuery(selectSql, null);
        while (c.moveToNext()) {
            if (FriendsDBMethod.isHaveRecord(c.getInt(c.getColumnIndex("friend_uid"))) >= 0)
                tmpList.add(c.getInt(c.getColumnIndex("friend_uid")));
        }
        closeCursor(c);


        for (int i = 0; i < tmpList.size(); i++) {
            ChatMessageItem item = new ChatMessageItem();
            int fid = tmpList.get(i);

            // The inner max(id) has no uid or message_type filter; the outer uid condition then
            // gives no row when the newest such message belongs to another account.
            String chatMsgSql = String.format("SELECT create_ts,body,type FROM %s where id=(SELECT max(id)  FROM %s where friend_uid=%d and is_group=0 and type!=5) and friend_uid=%d and is_group=0 and uid =%d", tablename, tablename, fid, fid, ConnectManager.getConnectManager().getUid());
            item.setIsGroup(0);
            item.setFriendId(fid);
            Cursor c1 = db.rawQuery(chatMsgSql, null);
            while (c1.moveToNext()) {
                item.setType(c1.getInt(c1.getColumnIndex("type")));
                item.setfCreateTime(c1.getString(c1.getColumnIndex("create_ts")));
                item.setContent(c1.getString(c1.getColumnIndex("body")));
            }
            closeCursor(c1);

            // This unread count has no message_type filter, so it includes every message type for
            // the friend.
            Cursor c2 = db.rawQuery(String.format("SELECT COUNT(*) AS MSGCOUNT FROM %s where state=0 and friend_uid=%d and is_group=0 and from_uid<>%d and uid =%d", tablename, fid, ConnectManager.getConnectManager().getUid(), ConnectManager.getConnectManager().getUid()), null);
            while (c2.moveToNext()) {
                item.setNewMsgCount(c2.getInt(c2.getColumnIndex("MSGCOUNT")));
            }
            closeCursor(c2);

            Cursor c3 = db.rawQuery("SELECT friend_name,nick,nick_mark,head_url  FROM user_friends where friend_uid=" + fid + " and uid=" + ConnectManager.getConnectManager().getUid(), null);
            if (c3.moveToNext()) {
                String nickMark = c3.getString(c3.getColumnIndex("nick_mark"));
                String nickname = c3.getString(c3.getColumnIndex("nick"));
                String name = c3.getString(c3.getColumnIndex("friend_name"));
                if (nickMark != null && !nickMark.equals(""))
                    item.setfriendNick(nickMark);
                else if (nickname != null && !nickname.equals(""))
                    item.setfriendNick(nickname);
                else
                    item.setfriendNick(Util.getShowName(name));

                item.setfriendHeadUrl(c3.getString(c3.getColumnIndex("head_url")));
                list.add(item);
            }
            closeCursor(c3);
        }

        return list;
    }

    /**
     * Counts unread messages for the current account from user_friends rows with request 1 or 4,
     * message_type 0 only. It then calls getUnreadFriendMsgList, which only logs the same rows and
     * leaves the returned count as it is.
     */
    public synchronized static int getUnreadFriendMsgCount() {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        Cursor c = db.rawQuery("select COUNT(id) as count from messages_box m,user_friends f where " +
                "m.state=0  and m.uid=" + ConnectManager.getConnectManager().getUid() +
                "  and f.uid=m.uid  and m.from_uid!=" + ConnectManager.getConnectManager().getUid() +
                " and (m.message_type=0 and f.friend_uid=m.from_uid and (f.request= 1  or f.request =4))", null);
        int cnt = 0;
        if (c.moveToNext()) {
            cnt = c.getInt(c.getColumnIndex("count"));
        }
        closeCursor(c);

        getUnreadFriendMsgList();
        return cnt;
    }

    /**
     * Logs each unread friend message that getUnreadFriendMsgCount counts; it always returns 0.
     */
    public synchronized static int getUnreadFriendMsgList() {
        SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
        Cursor c = db.rawQuery("select  *  from messages_box m,user_friends f where " +
                "m.state=0  and m.uid=" + ConnectManager.getConnectManager().getUid() +
                " and f.uid=m.uid and m.from_uid!=" + ConnectManager.getConnectManager().getUid() +
                " and m.message_type=0 and f.friend_uid=m.from_uid and (f.request= 1  or f.request =4)", null);

        while (c.moveToNext()) {
            String body = c.getString(c.getColumnIndex("body"));
            int from_uid = c.getInt(c.getColumnIndex("from_uid"));
            int my_uid = c.getInt(c.getColumnIndex("uid"));

            L.i("k_tset", "getUnreadFriendMsgList my_uid:" + my_uid + " from_uid:" + from_uid + "   body:" + body);
        }

        closeCursor(c);
        return 0;
    }

    /**
     * Returns the current account's stored locations in ascending id order; a null context gives
     * an empty list.
     */
    public synchronized static ArrayList<LocationBean> getLocation(Context context) {
        ArrayList<LocationBean> locationBeanArrayList = new ArrayList<>();
        if (context == null)
            return locationBeanArrayList;
        SQLiteDatabase db = PandaDatabase.getInstance(context);
        Cursor c = db.query("user_location", new String[]{"id", "longitude", "latitude"}, "uid=?", new String[]{"" + ConnectManager.getConnectManager().getUid()}, null, null, " id asc", null);
        while (c.moveToNext()) {
            LocationBean locationBean = new LocationBean();
            locationBean.setId(c.getInt(c.getColumnIndex("id")));
            locationBean.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
            locationBean.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
            locationBeanArrayList.add(locationBean);
        }

        if (c != null && !c.isClosed())
            c.close();
        return locationBeanArrayList;
    }


    /**
     * A null context only logs and returns, and nothing is deleted.
     */
    public synchronized static void deleteLocation(Context context, int id) {
        if (context == null) {
            Log.e(TAG, "deleteLocation context == " + context);
            return;
        }
        SQLiteDatabase db = PandaDatabase.getInstance(context);
        db.execSQL("delete from user_location where id= " + id);


    }
}
