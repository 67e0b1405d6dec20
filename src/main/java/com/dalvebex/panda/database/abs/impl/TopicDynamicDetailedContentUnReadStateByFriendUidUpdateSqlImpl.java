/*
 * Builds the statement that sets state from 0 to 1 on rows of message_type 1 or 5 for the current
 * uid. It ignores the state argument and uses no bind arguments.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 专题动态详情 更新未读状态 语句
 */
public class TopicDynamicDetailedContentUnReadStateByFriendUidUpdateSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {

        // The statement filters only by type, state and the current uid. No friend uid enters it.
        String sql="update messages_box set state=1 where (message_type=1 or message_type=5) and state=0 and uid="+ConnectManager.getConnectManager().getUid();
        L.d("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        return null;
    }
}
