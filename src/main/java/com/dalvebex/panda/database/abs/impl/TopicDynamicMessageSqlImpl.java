/*
 * Builds the full-list query shared by the topic-dynamic page, covering message_type 1 or 5 rows
 * of the current uid, newest create_ts first. The state object decides whether unread filtering
 * applies, and no placeholders are used.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 专题动态 页面通用的查询语句
 */
public class TopicDynamicMessageSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {

        String sql;
        // State 1 returns every type 1 or 5 row, and any other value adds state = 0 for unread
        // rows only. For example, UnReadMessageState takes the second branch unless its state is
        // 1.
        if(messageState.getState()==1){
             sql="select * from messages_box  where (message_type = 1 or message_type = 5) and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc" ;
        }else{
            sql="select * from messages_box where state = 0 and (message_type = 1 or message_type = 5) and uid="+ConnectManager.getConnectManager().getUid()+" order by create_ts desc" ;
        }
        L.d("TopicDynamicMessageSqlImpl","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // There are no placeholders, so null is returned and rawQuery binds nothing.
        return null;
    }
}
