package com.dalvebex.panda.database.abs.impl;

import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class TrafficManagmentMessageNotifyUpdateUnReadStateSqlImpl extends AbsMessageSql{

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		// This marks every unread type 3 row as read, with no uid filter.
		String sql = "update messages_box set state=1 where state=0 and message_type=3";
		L.d("", "--->>>sql:"+sql);
		return sql;
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
		return null;
	}



}
