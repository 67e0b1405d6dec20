/*
 * Contract for running a message query. A state object picks which rows, and an SQL object
 * supplies the statement and its arguments, either paged or whole.
 */
package com.dalvebex.panda.database.abs;

import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

public abstract  class AbsDBMethod {
    public abstract   ArrayList<MyPushMsg> queryMyPushMsgsByLimitAndOffset(AbsMessageState messageState, AbsMessageSql messageSql , int limit, int offset);
    public abstract   ArrayList<MyPushMsg> queryAllMyPushMsg(AbsMessageState messageState,AbsMessageSql messageSql );
}
