/*
 * Records an incoming push message as a row of messages_box for the current user. The row copies
 * the MessageInfo fields, the sender's head_url and nick parsed from the JSON body, and a read
 * flag. It is written through SingerChatDBMethod.insertIntoTable, whose result is returned.
 */
package com.dalvebex.panda.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvebex.panda.entity.MyPushMsg;
import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.data.MessageInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

public class MessageBoxDBOperationMethod extends BaseDBMethod {

	private static final String TAG = MessageBoxDBOperationMethod.class
			.getSimpleName();

	/** 将推送消息写入消息盒子表，签名与signMessage相同时记为已读 */
	public synchronized static long insertPushMessage(MessageInfo pushInfo,
			String signMessage) {
		L.i(TAG, "--->>>insertPushMessage friend_uid:"
				+ pushInfo.getFrom_uid());
		ContentValues cv = new ContentValues();
		cv.put("sign", pushInfo.getSign());
		cv.put("from_uid", pushInfo.getFrom_uid());
		cv.put("friend_uid", pushInfo.getFrom_uid());
		// to_uid comes from the stored WEIBO_PHONE preference, not from the message, and
		// friend_uid repeats from_uid.
		cv.put("to_uid", SharedPreferencesUtil.getString("WEIBO_PHONE"));
		cv.put("group_id", pushInfo.getGroup_id());
		cv.put("type", pushInfo.getType());
		cv.put("is_group", pushInfo.getIs_group());
		cv.put("body", pushInfo.getBody());
		cv.put("file_url", pushInfo.getFile_url());
		cv.put("file_cover", pushInfo.getFile_cover());
		cv.put("file_time", pushInfo.getFile_time());
		cv.put("file_name", pushInfo.getFile_name());
		cv.put("create_ts", pushInfo.getCreate_ts());
		cv.put("message_type", pushInfo.getMessage_type());
		// the sender, as the message's body names it
		try {
			// Any failure here, such as a body that does not parse as MyPushMsg, leaves head_url
			// and nick unset and the insert still goes ahead.
			MyPushMsg msg = JSON.parseObject(pushInfo.getBody(), MyPushMsg.class);
			cv.put("head_url", msg.getHead_url());
			cv.put("nick", msg.getNick());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: signMessage "x" with sign "x" stores state 1; a null or empty signMessage
		// stores 0.
		if (!TextUtils.isEmpty(signMessage)
				&& signMessage.equals(pushInfo.getSign())) {
			cv.put("state", 1);
		} else {
			cv.put("state", 0);
		}
		cv.put("uid", ConnectManager.getConnectManager().getUid());
		return SingerChatDBMethod.insertIntoTable("messages_box", cv);
	}

}
