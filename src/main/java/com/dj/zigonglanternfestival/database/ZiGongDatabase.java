/*
 * Opens the database file at a fixed path on the first getInstance call and hands that same
 * SQLiteDatabase to every later caller.
 */
package com.dj.zigonglanternfestival.database;

import android.database.sqlite.SQLiteDatabase;

public class ZiGongDatabase {
    private static SQLiteDatabase db;
    private static final String TAG = "ZiGongDatabase";

    public static SQLiteDatabase getInstance() {
        if (db == null) {
            db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.dalvebex.panda/databases/traffic.db", null);
        }
        return db;
    }
}
