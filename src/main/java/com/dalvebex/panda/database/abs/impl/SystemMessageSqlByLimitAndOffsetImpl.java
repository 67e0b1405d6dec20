/*
 * Builds the paged query for message_type 2 rows of the current uid, newest create_ts first. The
 * state argument is ignored.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class SystemMessageSqlByLimitAndOffsetImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {
        return "select * from messages_box where message_type = 2 and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc limit ? offset ?" ;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // Limit comes first and offset second, matching the placeholders. For example, limit 15
        // and offset 30 returns rows 31 to 45.
        return new String[]{String.valueOf(limit),String.valueOf(offset)};
    }
}
