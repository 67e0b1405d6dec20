/*
 * Supplies an update statement, not a select, through the query method, so callers must run it as
 * a write.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class TrafficManagmentMessageNotifyUpdateUnReadStateSqlImpl extends AbsMessageSql{

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		// This marks every unread type 3 row of the current user as read.
		String sql = "update messages_box set state=1 where state=0 and message_type=3 and uid=?";
		L.d("", "--->>>sql:"+sql);
		return sql;
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
		// Fills the lone uid placeholder; limit and offset are ignored.
		return new String[]{String.valueOf(ConnectManager.getConnectManager().getUid())};
	}



}
