/*
 * Selects the current user's type 3 messages, newest first, choosing between all of them and only
 * the unread ones from the state passed in.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class TrafficManagementMessageNotifySqlImpl extends AbsMessageSql{

	@Override
	public String getQueryMessageSQL(AbsMessageState state) {
		String sql;
		// State 1 returns every type 3 row; any other value, such as 0 from UnReadMessageState,
		// adds state=0 so only unread rows come back.
		if(state.getState()==1){
			sql = "select * from messages_box where message_type = 3 and uid="+ConnectManager.getConnectManager().getUid()+" order by create_ts desc";
		}else{
			sql = "select * from messages_box where message_type = 3 and uid="+ConnectManager.getConnectManager().getUid()+" and state=0 order by create_ts desc";
		}
		L.d("", "--->>>sql:"+sql);
		return sql;
	}

	@Override
	public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
		return null;
	}

}
