/*
 * Builds the paged query for message_type 5 rows of the current uid, newest create_ts first. The
 * state argument is ignored.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class RewardMessageSqlByLimitAndOffsetImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {
        return "select * from messages_box where message_type = 5 and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc limit ? offset ?" ;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // The order must match the placeholders: limit first, offset second. For example, limit 20
        // and offset 20 gives the second page of 20.
        return new String[]{String.valueOf(limit),String.valueOf(offset)};
    }
}
