/*
 * Builds the statement that marks every unread message_type 5 row of the current uid as read. It
 * ignores the state argument and needs no bind arguments.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class RewardMessageUpdateUnReadStateSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {

        // The state=0 filter leaves read rows untouched, so running the statement again changes
        // nothing.
        String sql="update messages_box set state=1 where state=0 and message_type=5  and uid="+ConnectManager.getConnectManager().getUid();
        L.d("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        return null;
    }
}
