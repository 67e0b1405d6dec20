/*
 * Builds the statement that sets state from 0 to 1 on message_type 2 rows of the current uid. The
 * state argument is ignored and no bind arguments are used.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 系统消息 更新未读状态语句
 */
public class SystemMessageUpdateUnReadStateSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {

        // Only state=0 rows change, so repeating the update has no further effect.
        String sql="update messages_box set state=1 where state=0 and message_type=2  and uid="+ConnectManager.getConnectManager().getUid();
        L.d("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        return null;
    }
}
