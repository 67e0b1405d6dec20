/*
 * Supplies one SQL statement for a given state, plus its bind arguments for paging.
 */
package com.dalvebex.panda.database.abs;

public abstract class AbsMessageSql {
    public abstract String  getQueryMessageSQL(AbsMessageState messageState);
    public  abstract String[]  getQueryMessageSQLSelectionArgs(int limit, int offset);
}
