/*
 * Builds the paged query for the rows of message_type 1 or 5 that belong to the current uid,
 * newest create_ts first. The state argument is ignored, so read and unread rows both come back.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 专题动态详情
 */
public class TopicDynamicDetailedContentMessageSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {
        // The parentheses keep the OR together, so the uid filter applies to both types.
        String sql="select * from messages_box where (message_type = 1 or message_type = 5) and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc limit ? offset ? " ;
        L.d("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // For example, limit 20 and offset 0 gives {"20","0"}, which returns the newest 20 rows.
        return new String[]{String.valueOf(limit),String.valueOf(offset)};
    }
}
