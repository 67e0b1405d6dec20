/*
 * Builds the full-list query for message_type 2 rows of the current uid, newest create_ts first,
 * with no placeholders.
 */
package com.dalvebex.panda.database.abs.impl;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class SystemMessageSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {
        String sql;
        // State 1 returns every type 2 row, and any other value adds state=0 so only unread rows
        // remain. messageState must not be null.
        if(messageState.getState()==1){
             sql="select * from messages_box where message_type = 2 and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc" ;
        }else{
            sql="select * from messages_box where message_type = 2 and state=0  and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc" ;
        }
        L.d("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // The statement has no placeholders, so no arguments are returned.
        return null;
    }
}
