/*
 * Counts the unread (state 0) type 1 messages that the current user has from one friend, the
 * friend given at construction.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 获取话题动态页面二级MENU未读消息
 * 
 */
public class TopicDynamicSecondaryMenuUnReadMessageCountSqlImpl extends AbsMessageSql{
	
	private String friend_uid;
	
	public TopicDynamicSecondaryMenuUnReadMessageCountSqlImpl(String friend_uid){
		this.friend_uid = friend_uid;
	}

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		// The single ? is filled by the friend id from getQueryMessageSQLSelectionArgs, while the
		// uid is written into the text.
		String sql = "select count(*) as count from messages_box where state = 0 and friend_uid=? and uid="+ConnectManager.getConnectManager().getUid()+" and message_type=1";
		L.d("", "--->>>sql:"+sql);
		return sql;
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // One element for the one placeholder; limit and offset are not used.
        return new String[]{String.valueOf(friend_uid)};
	}

}
