/*
 * Stores the signed-in user's friend list in the user_friends table and friend requests in
 * friends_request, with every read and write filtered by the uid that ConnectManager reports. The
 * request column of user_friends holds the relationship: isMyFriend treats 1 or 4 as a friend, and
 * hasRequestMe and isHaveNoReply look for 2. The state column of friends_request separates
 * unhandled requests (0) from handled ones (1). All methods but deleteAllFriendRequestMsg are
 * static synchronized on the class, so composite calls such as insertDataToUserFriend (which calls
 * writeFriendRequestSuc and isHaveRecord) run as one step against other callers of this class.
 */
package com.dalvebex.panda.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.data.FriendInfo;
import com.jallerel.chat.data.MessageInfo;
import com.nostra13.universalimageloader.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.chat.utils.RequestFriendInfo;
import com.dalvebex.panda.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FriendsDBMethod extends BaseDBMethod {
	public static final String TAG = FriendsDBMethod.class.getSimpleName();

	/**
	 * 添加好友数据
	 * 
	 * @param list
	 *            好友信息集合
	 */
	public synchronized static long insertFriendInfos(
			ArrayList<FriendInfo> list) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		long result = 0;
		// Each element becomes its own row with request fixed at 1; unlike insertFriendInfo, no
		// existing row is checked first.
		for (FriendInfo friendInfo : list) {
			ContentValues cv = new ContentValues();
			cv.put("uid", ConnectManager.getConnectManager().getUid());
			cv.put("friend_uid",
					friendInfo.getFriend_uid());
			cv.put("friend_name",
					friendInfo.getFriend_name());
			cv.put("nick", friendInfo.getNick());
			cv.put("nick_mark", friendInfo.getNick_mark());
			cv.put("head_url", friendInfo.getHead_url());
			cv.put("state", friendInfo.getState());
			cv.put("request",
					1);
			cv.put("type", friendInfo.getType());
			// result is overwritten on each pass, so the return value is the row id of the last
			// insert (or -1 if that insert failed, as SQLiteDatabase.insert reports it), and 0 for
			// an empty list.
			result = (db.insert("user_friends", null, cv));
		}
		return result;
	}

	/**
	 * 删除好友数据
	 */
	public synchronized static void deleteFriendInfos() {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		// Removes every friend row of the current user whatever its request value; friends_request
		// rows are kept.
		db.delete("user_friends", "uid=?",
				new String[] { ConnectManager.getConnectManager().getUid() + "" });
	}

	/**
	 * 查询好友数据
	 * 
	 * @return 好友信息集合
	 */
	public synchronized static ArrayList<FriendInfo> queryFriendInfos() {
		ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		Cursor cursor = null;
		// Only rows with type 0 and request 1 are returned, so rows with request 2 and rows stored
		// by insertDataToUserFriend with request 0 are left out.
		cursor = db.query("user_friends", null, "uid=? and type= ? and request = ? ",
				new String[] { ConnectManager.getConnectManager().getUid() + "", "0", "1" }, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int friend_uid = cursor.getInt(cursor
						.getColumnIndex("friend_uid"));
				String friend_name = cursor.getString(cursor
						.getColumnIndex("friend_name"));
				String nick = cursor.getString(cursor
						.getColumnIndex("nick"));
				String nickMark = cursor.getString(cursor
						.getColumnIndex("nick_mark"));
				String head_url = cursor.getString(cursor
						.getColumnIndex("head_url"));
				String signature = cursor.getString(cursor
						.getColumnIndex("signature"));
				int state = cursor.getInt(cursor
						.getColumnIndex("state"));
				int sex = cursor.getInt(cursor
						.getColumnIndex("sex"));
				int request = cursor.getInt(cursor
						.getColumnIndex("request"));
				// friend_name is replaced by Util.getShowName's result before it is stored;
				// request is read only for the log line, and type is not copied to the FriendInfo.
				friend_name = Util.getShowName(friend_name);
				Log.d(TAG, "request:" + request);
				Log.d(TAG, "friend_uid:" + friend_uid);
				FriendInfo info = new FriendInfo();
				info.setFriend_uid(friend_uid);
				info.setFriend_name(friend_name);
				info.setNick(nick);
				info.setNick_mark(nickMark);
				info.setHead_url(head_url);
				info.setState(state);
				info.setSignature(signature);
				info.setSex(sex);
				list.add(info);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 删除好友数据
	 * 
	 * @param friend_uid
	 *            好友用户id
	 */
	public synchronized static int deleteFriendInfoByFirendUid(int friend_uid) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		// Returns the deleted row count from SQLiteDatabase.delete; the matching friends_request
		// row stays in place.
		return db.delete("user_friends",
				"friend_uid = ? and uid=?",
				new String[] { friend_uid+"", ConnectManager.getConnectManager().getUid() + "" });
	}

	/**
	 * 删除好友申请信息数据
	 * 
	 * @param friend_uid
	 *            好友用户id
	 */
	public synchronized static int deleteFriendRequestByFirendUid(int friend_uid) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		db.delete("friends_request",
				"friend_uid = ? and uid=?",
				new String[] { friend_uid+"", ConnectManager.getConnectManager().getUid() + "" });
		// The delete's row count is discarded and -1 is returned in every case.
		return -1;
	}


	/**
	 * 向好友表中插入数据
	 * 
	 * @param info
	 *            好友信息
	 */
	public synchronized static void insertDataToUserFriend(FriendInfo info) {

		// The row is built with request 0; friend_uid goes in as text here, whereas
		// insertFriendInfo puts it as an int.
		ContentValues values = new ContentValues();
		values.put("uid", ConnectManager.getConnectManager().getUid());
		values.put("friend_uid", info.getFriend_uid() + "");
		values.put("friend_name", info.getFriend_name());
		values.put("nick", info.getNick());
		values.put("head_url", info.getHead_url());
		values.put("sex", info.getSex());
		values.put("signature", info.getSignature());
		values.put("request",
				0);

		Log.e(TAG, "htmk-=aa==" + info.getRequest_message());
		// The friends_request row is written before user_friends is touched, so it is marked
		// handled (state 1) and stamped with the current time even when the user_friends row is
		// left unchanged below; info's request_time is not used by that call.
		writeFriendRequestSuc(info.getFriend_uid(), info.getRequest_time(),
				info.getRequest_message());
		// isHaveRecord yields the existing request value or -1. Example: a row with request 2 is
		// overwritten with request 0 and the new profile fields, a row with request 1 is left as
		// it is, and a missing row is inserted.
		int type = isHaveRecord(info.getFriend_uid());
		if (type >= 0) {// 记录已经存在
			if (type != 1) {// 非好友
				Log.i(TAG, "message " + "insertDataToTable->isHaveRecord=false");
				updateIntoTable("user_friends", values,
						"friend_uid=? and uid=?",
						new String[] { String.valueOf(info.getFriend_uid()),
								ConnectManager.getConnectManager().getUid() + "" });
			}
		} else {// 记录不存在的话
			Log.i(TAG, "message " + "insertDataToTable->isHaveRecord=true");
			insertIntoTable("user_friends", values);
		}
	}

	/**
	 * 好友申请数据表中插入数据
	 * 
	 * @param friendUid
	 *            好友用户id
	 * @param requestTime
	 *            好友请求时间
	 * @param requestMsg
	 *            好友请求信息
	 */
	public synchronized static boolean writeFriendRequest(int friendUid,
			String requestTime, String requestMsg) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		boolean isAddFriendAvailable = false;
		String select_data = "SELECT * FROM friends_request WHERE uid = "
				+ ConnectManager.getConnectManager().getUid()
				+ " and friend_uid= " + friendUid;
		Cursor cursor = db.rawQuery(select_data, null);
		Log.e("aaa", cursor + " ===  " + cursor.getCount());
		// When a row already exists, its message and time are replaced either way; the comparison
		// below decides only state and the return value.
		if ((cursor != null) && (cursor.getCount() >= 1)) {// 数据存在
			Log.e("aaa", "!=null");
			ContentValues valuesToUpdate = new ContentValues();
			valuesToUpdate.put("request_message",
					requestMsg);
			valuesToUpdate.put("request_time",
					requestTime);
			cursor.moveToFirst();
			// Example: stored time "A" and requestTime "A" set state to 1 and return false; a null
			// stored time or any other value resets state to 0 and returns true.
			if ((cursor.getString(cursor
					.getColumnIndex("request_time")) != null)
					&& (cursor.getString(
							cursor.getColumnIndex("request_time"))
							.equals(requestTime))) {
				valuesToUpdate.put(
						"state", 1);
				isAddFriendAvailable = false;
			} else {
				valuesToUpdate.put(
						"state", 0);
				isAddFriendAvailable = true;
			}

			db.update("friends_request",
					valuesToUpdate,
					"uid = ? and friend_uid = ?",
					new String[] { ConnectManager.getConnectManager().getUid() + "", friendUid + "" });
			cursor.close();
		} else {// 数据不存在
			// With no row, a new unhandled request (state 0) is inserted and true is returned;
			// requestMsg + "" turns a null message into the text "null".
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("uid", ConnectManager.getConnectManager().getUid());
			values.put("friend_uid",
					friendUid);
			values.put("request_time",
					requestTime);
			values.put("request_message",
					requestMsg + "");
			values.put("state",
					0);
			long rowId = db.insert(
					"friends_request", null, values);
			Log.e("aaa", "insert " + rowId);
			isAddFriendAvailable = true;
		}
		return isAddFriendAvailable;
	}

	/**
	 * 发起请求成功修改数据库状态
	 * 
	 * @param friendUid
	 *            好友用户id
	 * @param requestTime
	 *            好友请求时间
	 * @param requestMsg
	 *            好友请求信息
	 */
	public synchronized static void writeFriendRequestSuc(int friendUid,
			String requestTime, String requestMsg) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		String select_data = "SELECT * FROM friends_request WHERE uid = "
				+ ConnectManager.getConnectManager().getUid()
				+ " and friend_uid= " + friendUid;
		Cursor cursor = db.rawQuery(select_data, null);
		Log.e("aaa", cursor + " ===  " + cursor.getCount());
		// Exactly one matching row is updated; zero rows or more than one lead to the insert of a
		// new row.
		if ((cursor != null) && (cursor.getCount() == 1)) {// 数据存在
			Log.e("aaa", "!=null");
			ContentValues valuesToUpdate = new ContentValues();
			valuesToUpdate.put("request_message",
					requestMsg);
			// The requestTime argument is not used: the stored time is the current device time in
			// yyyy-MM-dd HH:mm:ss, whose fixed-width fields make text order match time order.
			Date date = new Date(System.currentTimeMillis());
			valuesToUpdate
					.put("request_time", new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(date));
			cursor.moveToFirst();
			// state is 1 in both branches, so any request written here no longer counts for
			// getNoReadRequest or isHaveRequest.
			valuesToUpdate.put("state",
					1);
			db.update("friends_request",
					valuesToUpdate,
					"uid = ? and friend_uid = ?",
					new String[] { ConnectManager.getConnectManager().getUid()+ "", friendUid + "" });
			cursor.close();
		} else {// 数据不存在
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("uid", ConnectManager.getConnectManager().getUid());
			values.put("friend_uid",
					friendUid);
			Date date = new Date(System.currentTimeMillis());
			values.put("request_time", new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(date));
			values.put("request_message",
					requestMsg + "");
			values.put("state",
					1);
			db.insert("friends_request", null, values);
		}
	}

	/**
	 * 将当前用户的所有好友申请标记为已处理
	 */
	public synchronized static void writeFriendFlag() {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		ContentValues valuesToUpdate = new ContentValues();
		valuesToUpdate.put("state",
				1);
		// Marks every friends_request row of the current user as handled, which brings
		// getNoReadRequest to 0.
		db.update("friends_request", valuesToUpdate,
				"uid = "
						+ ConnectManager.getConnectManager().getUid(), null);
	}

	/**
	 * 更新好友申请状态
	 * 
	 * @param state
	 *            好友申请状态
	 * @param friendUid
	 *            好友id
	 */
	public synchronized static void updateFriendFlag(int state, int friendUid) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		ContentValues valuesToUpdate = new ContentValues();
		valuesToUpdate.put("state", state);
		// The state value is written as given (insertFriendInfo passes 1); when no row matches,
		// nothing is created.
		db.update(
				"friends_request",
				valuesToUpdate,
				"uid = ? and friend_uid=?",
				new String[] { ConnectManager.getConnectManager().getUid() + "", friendUid + "" });
	}

	/**
	 * 读取好友申请信息
	 * 
	 * @param friendUid
	 *            好友用户id
	 * @return 好友申请信息
	 */
	public synchronized static MessageInfo getFriendRequestInfo(int friendUid) {
		MessageInfo info = null;
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		String sql = "SELECT * FROM friends_request WHERE uid = "
				+ ConnectManager.getConnectManager().getUid()
				+ " and friend_uid= " + friendUid;
		Cursor c = db.rawQuery(sql, null);
		// Returns null when no friends_request row exists; otherwise a MessageInfo shaped like a
		// one-to-one message from the friend to the current user, with type, group id and is_group
		// all 0.
		if (c.moveToFirst()) {
			info = new MessageInfo();
			info.setBody(c.getString(c.getColumnIndex("request_message")));
			info.setCreate_ts(c.getString(c.getColumnIndex("request_time")));
			info.setFrom_uid(friendUid);
			info.setTo_uid(ConnectManager.getConnectManager().getUid());
			info.setType(0);
			info.setGroup_id(0);
			info.setIs_group(0);
		}
		c.close();
		return info;
	}

	/**
	 * 获取好友申请未读消息的条数
	 * 
	 * @return 未读消息条数
	 */
	public synchronized static int getNoReadRequest() {
		int count = 0;
		String sql = "select uid from friends_request where uid= "
				+ ConnectManager.getConnectManager().getUid() + " and state=0";
		// Counts rows with state 0, the same condition isHaveRequest tests as a boolean.
		Cursor c = PandaDatabase.getInstance(PandaApplication.getContext())
				.rawQuery(sql, null);
		if ((c != null)) {
			Log.e("aaa getNoReadRequest", c.getCount() + "");
			count = c.getCount();
		}
		Log.e("aaa getNoReadRequest", "0");
		closeCursor(c);
		return count;
	}

	/*
	 * 返回true 表示有申请
	 */
	public synchronized static boolean isHaveRequest() {
		String sql = "select * from friends_request where uid= "
				+ ConnectManager.getConnectManager().getUid() + " and state= 0";
		Cursor c = PandaDatabase.getInstance(PandaApplication.getContext())
				.rawQuery(sql, null);
		if ((c != null) && (c.getCount() > 0)) {
			L.i(TAG, "--->>>isHaveRequest c.getCount():" + c.getCount());
			closeCursor(c);
			return true;
		} else {
			closeCursor(c);
			return false;
		}
	}

	/*
	 * 返回true 表示有未批准的好友申请
	 */
	public synchronized static boolean isHaveNoReply() {
		// The join matches on uid alone, so this is true whenever the current user has at least
		// one friends_request row and at least one user_friends row with request 2, even if the
		// two concern different friends.
		String sql = "select * from friends_request , user_friends where friends_request.uid=user_friends.uid and user_friends.uid="
				+ ConnectManager.getConnectManager().getUid()
				+ " and  user_friends.request= 2 ";
		Cursor c = PandaDatabase.getInstance(PandaApplication.getContext()).rawQuery(sql, null);
		if ((c != null) && (c.getCount() > 0)) {
			L.i(TAG, "--->>>isHaveNoReply c.getCount():" + c.getCount());
			closeCursor(c);
			return true;
		} else {
			closeCursor(c);
			return false;
		}
	}

	/*
	 * 返回true 表示对你有申请
	 */
	public synchronized static boolean hasRequestMe(int friendUid) {
		// Checks the user_friends row of one friend only, unlike isHaveNoReply.
		String sql = "select * from user_friends where uid= "
				+ ConnectManager.getConnectManager().getUid()
				+ " and friend_uid= " + friendUid
				+ " and request = 2";
		Cursor c = PandaDatabase.getInstance(PandaApplication.getContext())
				.rawQuery(sql, null);
		if ((c != null) && (c.getCount() > 0)) {
			closeCursor(c);
			return true;
		} else {
			closeCursor(c);
			return false;
		}
	}

	/**
	 * 读取好友请求信息列表
	 * 
	 * @return 好友请求信息列表
	 */
	public synchronized static ArrayList<RequestFriendInfo> readFriendRequestList() {
		ArrayList<RequestFriendInfo> list = new ArrayList<RequestFriendInfo>();
		// The inner join on uid and friend_uid lists a request only if a user_friends row exists
		// for the same friend, which insertDataToUserFriend and insertFriendInfo create. Rows are
		// sorted by request_time as text, newest first when times use the format
		// writeFriendRequestSuc writes.
		String sql = "SELECT friends_request.uid, friends_request.friend_uid, user_friends.request, "
				+ "friends_request.request_message, friends_request.request_time, user_friends.nick, "
				+ "user_friends.head_url,user_friends.sex,user_friends.signature, user_friends.friend_name,"
				+ "user_friends.nick_mark,friends_request.state FROM friends_request , user_friends "
				+ "where friends_request.uid = user_friends.uid AND friends_request.friend_uid = user_friends.friend_uid "
				+ " and friends_request.uid= "
				+ ConnectManager.getConnectManager().getUid()
				+ " ORDER BY friends_request.request_time DESC ";
		Cursor c = PandaDatabase.getInstance(PandaApplication.getContext())
				.rawQuery(sql, null);
		if (null != c) {
			while (c.moveToNext()) {
				RequestFriendInfo info = new RequestFriendInfo();
				Log.e("readfriends_request_list", info.toString());
				// state here is friends_request.state, the handled flag, while request comes from
				// user_friends, so each entry carries both.
				info.setFriend_uid(c.getInt(c.getColumnIndex("friend_uid")));
				info.setFriend_name(c.getString(c.getColumnIndex("friend_name")));
				info.setHead_url(c.getString(c.getColumnIndex("head_url")));
				info.setSignature(c.getString(c.getColumnIndex("signature")));
				info.setNick(c.getString(c.getColumnIndex("nick")));
				info.setNick_mark(c.getString(c.getColumnIndex("nick_mark")));
				info.setRequest(c.getInt(c.getColumnIndex("request")));
				info.setRequest_message(c.getString(c.getColumnIndex("request_message")));
				Log.i(TAG, "   kkkkkkkk " + info.getRequest_message());
				info.setState(c.getInt(c.getColumnIndex("state")));
				info.setSex(c.getInt(c.getColumnIndex("sex")));
				list.add(info);
			}
			c.close();
		} else {
			// null is returned only when rawQuery gives no cursor; an empty result gives an empty
			// list.
			return null;
		}
		return list;
	}

	/**
	 * 判断用户是否为好友
	 * 
	 * @param friend_uid
	 *            用户id
	 */
	public synchronized static boolean isMyFriend(int friend_uid) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		// A request value of 1 or 4 counts as a friend; rows with 0 or 2 do not.
		String sql = "SELECT _id FROM user_friends WHERE friend_uid=" + friend_uid
				+ " and uid="
				+ ConnectManager.getConnectManager().getUid()
				+ " and (request= 1  or request =4)";
		Log.i(TAG, "SQL==" + sql);
		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 根据好友id获得好友名称
	 * 
	 * @param friend_uid
	 *            好友id
	 * @return返回好友的昵称
	 */
	public synchronized static String getFriendNick(int friend_uid) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		String nickNameMark = null;
		String sql = "SELECT friend_name,nick,nick_mark  FROM user_friends where friend_uid="
				+ friend_uid + " and uid="
				+ ConnectManager.getConnectManager().getUid();
		Cursor c = db.rawQuery(sql, null);
		String nickName = null;
		String friendName = null;
		if (c.moveToNext()) {
			nickNameMark = c.getString(c.getColumnIndex("nick_mark"));
			nickName = c.getString(c.getColumnIndex("nick"));
			friendName = c.getString(c.getColumnIndex("friend_name"));
		}
		closeCursor(c);
		// Fallback order is nick_mark, then nick, then friend_name, with empty strings skipped
		// like null. Example: nick_mark "" and nick "Bo" return "Bo". With no row, all three are
		// null and null is returned.
		if(nickNameMark == null || nickNameMark.equals("")){
			if (nickName == null || nickName.equals("")) {
				nickNameMark = friendName;
			}else{
				nickNameMark = nickName;
			}
		}
		Log.i(TAG, "getFriendHeadUrl=" + nickNameMark);
		return nickNameMark;
	}

	/**
	 * 根据好友id获得好友头像
	 * 
	 * @param friend_uid
	 *            好友id
	 * @return返回好友的头像
	 */
	public synchronized static String getFriendHeadUrl(int friend_uid) {
		String sql = "";
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		sql = "SELECT head_url  FROM user_friends WHERE friend_uid=" + friend_uid
				+ " and uid="
				+ ConnectManager.getConnectManager().getUid();
		Log.i(TAG, "SQL==" + sql);
		Cursor c = db.rawQuery(sql, null);
		// "" rather than null when the friend has no row; a stored null head_url is still returned
		// as null.
		String head_url = "";
		if (c.moveToNext()) {
			head_url = c.getString(c
					.getColumnIndex("head_url"));
		}
		c.close();
		Log.i(TAG, "getFriendHeadUrl=" + head_url);
		return head_url;
	}

	/**
	 * 判断是否已将该用户添加到好友列表
	 * 
	 * @param friend_uid
	 *            好友id
	 * @return 添加请求情况
	 */
	public synchronized static int isHaveRecord(int friend_uid) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		String sql = "SELECT request FROM user_friends WHERE friend_uid=" + friend_uid
				+ " and uid="
				+ ConnectManager.getConnectManager().getUid();
		Log.i(TAG, "SQL==" + sql);
		Cursor c = db.rawQuery(sql, null);
		// -1 marks a missing row, so callers test >= 0 for existence; otherwise this is the
		// request value of the first matching row.
		int request = -1;
		if (c.getCount() > 0 && c.moveToNext()) {
			request = c.getInt(c.getColumnIndex("request"));
		}
		c.close();
		return request;
	}

	/**
	 * 根据群成员id获得群内成员头像
	 * 
	 * @param tableName
	 *            数据表名称
	 * @param uid
	 *            用户id
	 * @param groupID
	 *            群id
	 * @return返回群内成员的头像
	 */
	public synchronized static String getGroupUserHeadUrl(String tableName,
			int uid, int groupID) {
		String sql = "";
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		// tableName is placed as-is into the SQL text, and uid and groupID are formatted with %d.
		sql = String.format("SELECT head_url  FROM %s WHERE uid=%d and group_id=%d", tableName, uid, groupID);
		Log.i(TAG, "SQL==" + sql);
		Cursor c = db.rawQuery(sql, null);
		String head_url = "";
		// With several matching rows, the last row's head_url wins; "" if none match.
		while (c.moveToNext()) {
			head_url = c.getString(c.getColumnIndex("head_url"));
		}
		Log.i(TAG, "getFriendHeadUrl=" + head_url);
		c.close();
		return head_url;
	}

	/**
	 * 插入好友信息
	 * 
	 * @param info
	 *            好友信息
	 */
	public synchronized static void insertFriendInfo(FriendInfo info) {
		SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
		// The friends_request row, if any, is marked handled before the user_friends row is
		// written; updateFriendFlag creates nothing when no request row exists.
		updateFriendFlag(1,info.getFriend_uid());
		ContentValues cv = new ContentValues();
		cv.put("uid", ConnectManager.getConnectManager().getUid());
		cv.put("friend_uid", info.getFriend_uid());
		cv.put("friend_name", info.getFriend_name());
		cv.put("nick",info.getNick());
		cv.put("nick_mark", info.getNick_mark());
		cv.put("head_url",info.getHead_url());
		cv.put("state", info.getState());
		cv.put("request",1);
		cv.put("type", info.getType());
		cv.put("sex", info.getSex());
		cv.put("signature", info.getSignature());
		// An existing row of any request value is overwritten with request 1, which makes
		// isMyFriend true and, with type 0, lists the friend in queryFriendInfos; otherwise a row
		// is inserted.
		if (isHaveRecord(info.getFriend_uid()) >= 0) {// 记录已经存在
			db.update("user_friends", cv, "friend_uid=? and uid=?",
					new String[] { String.valueOf(info.getFriend_uid()),ConnectManager.getConnectManager().getUid() + "" });
		} else {// 记录不存在的话
			db.insert("user_friends", null, cv);
		}
	}

	public static void deleteAllFriendRequestMsg(){
		// Deletes all friends_request rows of the current user; user_friends rows stay.
		String sql = "DELETE FROM friends_request WHERE uid="+ConnectManager.getConnectManager().getUid();
		PandaDatabase.getInstance(PandaApplication.getContext()).execSQL(sql);
	}

}
