/*
 * Keeps text rows keyed by type in the zg_new table of the shared database from ZiGongDatabase.
 * The insertNews overloads act as upserts: they call queryNewsCount, then either updateNews
 * rewrites every row of that type or insertIntoTable adds one. The three-argument forms also carry
 * the is_show_button flag. queryNews and queryIsShowButton read rows back by type. Every method
 * reaches the database through ZiGongDatabase.getInstance, so all of them share one open
 * connection.
 */
package com.dj.zigonglanternfestival.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;

import java.util.ArrayList;

/**
 * 数据库操作帮助方法类
 *
 */

public class DBHelperMethod {

    private static String TAG = DBHelperMethod.class.getCanonicalName();
    /**
     * Every news method reads and writes this table through its type, content and is_show_button
     * columns.
     */
    private static final String TABLE_NAME = "zg_new";

    /**
     * 插入数据表中
     *
     * @param table
     * @param values
     */
    public static long insertIntoTable(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
        SQLiteDatabase db = ZiGongDatabase.getInstance();
        return db.insert(table, null, values);
    }

    /**
     * 更新表数据
     *
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    public static long updateIntoTable(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = ZiGongDatabase.getInstance();
        // The update returns the number of rows changed, widened to long; 0 means no row matched
        // whereClause.
        return db.update(table, values, whereClause, whereArgs);
    }

    /**
     * 查询某类型资讯的条数
     *
     * @param type 类型
     * @return
     */
    public static int queryNewsCount(String type) {
        ArrayList<String> infoList = new ArrayList<>();
        SQLiteDatabase db = ZiGongDatabase.getInstance();
        // Reads every row with no where clause and filters in Java, so the cost grows with the
        // whole table rather than with the rows of this type.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String type_t = cursor.getString(cursor.getColumnIndex("type"));
                // Rows whose stored type is null or empty are never counted. For rows typed a, a
                // and b, queryNewsCount("a") returns 2.
                if (type_t != null && !type_t.equals("") && type_t.equals(type)) {
                    infoList.add(content);
                }
            }
            cursor.close();
        } else {
            return 0;
        }

        return infoList.size();
    }

    /**
     * 插入表数据
     *
     * @param type    类型
     * @param content 内容
     * @return
     */
    public static long insertNews(String type, String content) {

        // With a count of 2 for a type, the update below rewrites both rows, so every row of that
        // type ends up with the same content.
        int count = queryNewsCount(type);
        if (count > 0) {
            return updateNews(type, content);
        }

        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        // This path returns a row ID, while the branch above returns a row count, so callers
        // cannot tell the two cases apart by the value alone.
        return insertIntoTable(TABLE_NAME, values);
    }

    /**
     * 插入表数据
     *
     * @param type    类型
     * @param content 内容
     * @return
     */
    public static long insertNews(String type, String content, String being_open) {
        L.i(TAG, "k_test is_show_button:" + being_open);
        int count = queryNewsCount(type);
        if (count > 0) {
            //更新已经存在的数据
            return updateNews(type, content, being_open);
        }

        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        // The flag is written on both the insert and the update path, keeping it in step with
        // content.
        values.put("is_show_button", being_open);
        long result = insertIntoTable(TABLE_NAME, values);
        L.i(TAG, "k_test insertNews is_show_button:" + being_open);
        return result;
    }


    /**
     * 查询表数据
     *
     * @param type
     * @return
     */
    public static String queryNews(String type) {
        ArrayList<String> infoList = new ArrayList<>();
        SQLiteDatabase db = ZiGongDatabase.getInstance();
        // Only the first matching row's content is returned below; a type with no rows gives an
        // empty string.
        Cursor cursor = db.query(TABLE_NAME, null, "type=?", new String[]{type}, null, null, null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                infoList.add(content);
            }
        }
        cursor.close();
        Log.d(TAG, "al size:" + infoList.size());
        if (infoList.size() > 0) {
            return infoList.get(0);
        } else {
            return "";
        }
    }

    /**
     * 查询表数据
     *
     * @param type
     * @return
     */
    public static String queryIsShowButton(String type) {
        // "0" is returned when no row matches the type or when the query throws, because the catch
        // block leaves jsonStr untouched.
        String jsonStr = "0";
        SQLiteDatabase db = ZiGongDatabase.getInstance();
        try {
            Cursor cursor = db.query(TABLE_NAME, null, "type=?", new String[]{type}, null, null, null, null);
            String value = "0";
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Each matching row overwrites value, so when one type has several rows the
                    // last row read wins.
                    value = cursor.getString(cursor.getColumnIndex("is_show_button"));
                    L.i(TAG, "k_test queryIsShowButton jsonStr:" + value);
                }
            }
            cursor.close();
            jsonStr = value;
        } catch (Exception e) {

        }
        L.i(TAG, "k_test queryIsShowButton return  jsonStr:" + jsonStr);
        return jsonStr;
    }

    /**
     * 更新到表数据
     *
     * @param type    类型
     * @param content 内容
     * @return
     */
    public static long updateNews(String type, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        // Leaves is_show_button unchanged on the matched rows, since only content is put into
        // values.
        return updateIntoTable(TABLE_NAME, values, "type=?", new String[]{type});
    }

    /**
     * 更新到表数据
     *
     * @param type    类型
     * @param content 内容
     * @return
     */
    public static long updateNews(String type, String content, String being_open) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("is_show_button", being_open);
        long result = updateIntoTable(TABLE_NAME, values, "type=?", new String[]{type});
        L.i(TAG, "k_test updateNews is_show_button:" + being_open);
        return result;
    }
}
