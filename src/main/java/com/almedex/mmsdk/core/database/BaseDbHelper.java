/*
 * Base for SQLite helpers. Each subclass names its database file and version and supplies the
 * create, upgrade and downgrade steps. The inner SQLiteOpenHelper forwards its lifecycle callbacks
 * to those steps when the database is opened.
 */
package com.almedex.mmsdk.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper {
    public OpenHelper openHelper;

    public BaseDbHelper(Context context) {
        // Runs inside the base constructor, so getDbName and getVersion are called before any
        // subclass constructor body runs and must not rely on subclass fields.
        this.openHelper = new OpenHelper(context, getDbName(), getVersion());
    }

    public abstract String getDbName();
    public abstract int getVersion();
    public abstract void onCreate2(SQLiteDatabase db);
    public abstract void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion);
    public abstract void onDowngrade2(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Inner class bound to the enclosing helper, so each callback reaches that instance's abstract
     * steps.
     */
    public class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            BaseDbHelper.this.onCreate2(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            BaseDbHelper.this.onUpgrade2(sqLiteDatabase, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            BaseDbHelper.this.onDowngrade2(db, oldVersion, newVersion);
        }
    }

    public SQLiteDatabase getReadableDb() {
        return openHelper.getReadableDatabase();
    }

    /**
     * Returns null instead of throwing when the database cannot be opened, so callers must check
     * the result.
     */
    public synchronized SQLiteDatabase getWritableDb() {
        SQLiteDatabase writableDb = null;
        try {
            writableDb = openHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return writableDb;
    }
}
