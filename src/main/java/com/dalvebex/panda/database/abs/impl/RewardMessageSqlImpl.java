/*
 * Builds the full-list query for message_type 5 rows of the current uid, newest create_ts first,
 * with no placeholders.
 */
package com.dalvebex.panda.database.abs.impl;

import android.util.Log;

import com.jallerel.chat.ConnectManager;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;

public class RewardMessageSqlImpl extends AbsMessageSql {
    @Override
    public String getQueryMessageSQL(AbsMessageState messageState) {
        String sql;
        // State 1 returns all rows, and any other value adds state=0 to keep only unread ones.
        // messageState must not be null.
        if(messageState.getState()==1){
             sql="select * from messages_box where message_type = 5 and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc" ;
        }else{
            sql="select * from messages_box where message_type = 5 and state=0  and uid="+ConnectManager.getConnectManager().getUid()+"  order by create_ts desc" ;
        }
        Log.i("","--->>>sql:"+sql);
        return sql;
    }

    @Override
    public String[] getQueryMessageSQLSelectionArgs(int limit, int offset) {
        // The statement has no placeholders, so null is returned for the arguments.
        return null;
    }
}
