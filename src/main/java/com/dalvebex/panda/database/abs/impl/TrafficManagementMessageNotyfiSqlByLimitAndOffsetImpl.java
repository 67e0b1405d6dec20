package com.dalvebex.panda.database.abs.impl;

import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class TrafficManagementMessageNotyfiSqlByLimitAndOffsetImpl extends AbsMessageSql{

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		// This query has no uid filter, so it pages over type 3 messages of every user.
		return "select * from messages_box where message_type = 3 order by create_ts desc limit ? offset ?";
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
		// The order must match the placeholders: limit first, then offset.
		return new String[]{String.valueOf(limit),String.valueOf(offset)};
	}



}
