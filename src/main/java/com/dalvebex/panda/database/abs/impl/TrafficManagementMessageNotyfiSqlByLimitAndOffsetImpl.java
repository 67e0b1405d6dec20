package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class TrafficManagementMessageNotyfiSqlByLimitAndOffsetImpl extends AbsMessageSql{

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		// Pages over the current user's type 3 messages.
		return "select * from messages_box where message_type = 3 and uid=? order by create_ts desc limit ? offset ?";
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
		// The order must match the placeholders: uid, then limit, then offset.
		return new String[]{String.valueOf(ConnectManager.getConnectManager().getUid()),String.valueOf(limit),String.valueOf(offset)};
	}



}
