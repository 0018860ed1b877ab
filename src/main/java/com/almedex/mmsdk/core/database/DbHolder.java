/*
 * Holds one BaseDbHelper and forwards database requests to it, with both getters synchronized on
 * the holder.
 */
package com.almedex.mmsdk.core.database;

import android.database.sqlite.SQLiteDatabase;

public class DbHolder<T> {
    public BaseDbHelper helper;

    public DbHolder(BaseDbHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase getReadableDb() {
        return helper.getReadableDb();
    }

    public synchronized SQLiteDatabase getWritableDb() {
        return helper.getWritableDb();
    }
}
