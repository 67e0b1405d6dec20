/*
 * Builds the query for the current user's latest type 1 message per friend. The inner select keeps
 * the highest id per friend_uid, and the outer join pulls that full row plus the matching
 * user_friends row, newest first.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 获取话题动态页面二级MENU 
 * 
 */
public class TopicDynamicSecondaryMenuMessageSqlImpl extends AbsMessageSql{

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		// The uid is placed directly into the text, so no placeholders remain and the state
		// argument plays no part.
		String sql =  "select * from messages_box a,(select friend_uid,max(id) as id ,uid from messages_box where message_type=1 and uid="+ConnectManager.getConnectManager().getUid()+"  group by friend_uid "+
				") b ,user_friends c where  a.friend_uid = b.friend_uid  and a.id=b.id and c.friend_uid = a.friend_uid and message_type=1 and a.uid="+ConnectManager.getConnectManager().getUid()+" and a.uid=b.uid and b.uid=c.uid order by a.create_ts desc";
		L.d("", "--->>>sql:"+sql);
		return sql;
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
		// Null fits because the query has no ? placeholders.
		return null;
	}

}
