/*
 * Builds the statement that marks unread message_type 7 rows of the current uid as read. It
 * ignores the state argument and uses no bind arguments.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class TjMessageUpdateUnReadStateSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {

        // Only state=0 rows match, so running the update twice changes nothing more.
        String sql="update messages_box set state=1 where state=0 and message_type=7  and uid="+ConnectManager.getConnectManager().getUid();
        L.d("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        return null;
    }
}
