/*
 * Runs an SQL object's statement on the PandaDatabase singleton and turns each row into a
 * MyPushMsg through BaseDBMethod.getParseCommonMyPushMsg. It closes the cursor before returning.
 * Both query methods return null, not an empty list, when rawQuery returns no cursor. The static
 * closeCursor is also used by callers elsewhere in the package.
 */
package com.dalvebex.panda.database.abs.impl;

import android.database.Cursor;

import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.database.BaseDBMethod;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.database.abs.AbsDBMethod;
import com.dalvebex.panda.database.abs.AbsMessageSql;
import com.dalvebex.panda.database.abs.AbsMessageState;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

public class AbsDBMethodBaseImpl extends AbsDBMethod{
	private static final String TAG = AbsDBMethodBaseImpl.class.getSimpleName();

	/**
	 * getQueryMessageSQL is called twice, once for the query and once for the log line. Any
	 * logging inside the SQL class therefore happens twice per call.
	 */
	@Override
	synchronized public ArrayList<MyPushMsg> queryMyPushMsgsByLimitAndOffset(AbsMessageState messageState,
                                                                             AbsMessageSql messageSql , int limit, int offset) {
		// Both the SQL and the args come from messageSql; args end in limit then offset, matching
		// "limit ? offset ?".
		Cursor mCursor = PandaDatabase.getInstance(PandaApplication.getContext())
				.rawQuery(messageSql.getQueryMessageSQL(messageState),messageSql.getQueryMessageSQLSelectionArgs(limit,offset));
		L.i(TAG,"--->>>sql:"+messageSql.getQueryMessageSQL(messageState)+"limit:"+limit+",offset:"+offset);
		// A null cursor returns null, so callers must check the result before using the list.
		if(mCursor!=null){
			 ArrayList<MyPushMsg> mMyPushMsgs = BaseDBMethod.getParseCommonMyPushMsg(mCursor);
			//关闭游标
			closeCursor(mCursor);
			return mMyPushMsgs;
		}
		return null;
	}

	@Override
	synchronized   public  ArrayList<MyPushMsg> queryAllMyPushMsg(AbsMessageState messageState, AbsMessageSql messageSql) {

		// Full-list SQL classes return null arguments here, which rawQuery accepts when the
		// statement has no placeholders. The zeros are passed only to satisfy the signature.
		Cursor mCursor = PandaDatabase.getInstance(PandaApplication.getContext())
				.rawQuery(messageSql.getQueryMessageSQL(messageState),
						messageSql.getQueryMessageSQLSelectionArgs(0,0));
		L.i(TAG,"--->>>sql:"+messageSql.getQueryMessageSQL(messageState));
		if(mCursor!=null){
			 ArrayList<MyPushMsg> mMyPushMsgs = BaseDBMethod.getParseCommonMyPushMsg(mCursor);
			//关闭游标
			closeCursor(mCursor);
			return mMyPushMsgs;
		}

		return null;
	}


	/**
	 * 关闭游标
	 * @param cursor
	 */
	public synchronized static void closeCursor(Cursor cursor) {
		// Null-tolerant, so callers can pass a cursor without checking it first.
		if (cursor != null) {
			cursor.close();
		}
	}

}
