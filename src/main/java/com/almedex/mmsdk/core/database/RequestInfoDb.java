/*
 * Defines the request_info table in version 1 of its SQLite file and exposes one process-wide
 * instance. A downgrade drops and recreates the table, discarding stored rows.
 */
package com.almedex.mmsdk.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RequestInfoDb extends BaseDbHelper {
    public static volatile RequestInfoDb instance;

    /**
     * Double-checked singleton built on the application context, so a passed Activity is not the
     * context the instance keeps.
     */
    public static RequestInfoDb getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestInfoDb.class) {
                if (instance == null) {
                    instance = new RequestInfoDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public RequestInfoDb(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return "xqmsdk.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onCreate2(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    /**
     * IF NOT EXISTS leaves an existing table untouched on repeated calls; SQL errors are printed,
     * not thrown, so the caller is not told when creation fails.
     */
    public final void createTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS request_info(" +
                    "id TEXT, req_type INTEGER, req_url TEXT, req_head TEXT, req_content TEXT, time INTEGER, extra TEXT )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS 'request_info'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops and then recreates the table, emptying it; dropTable uses IF EXISTS, so this also
     * works when the table is missing.
     */
    public final void resetTable(SQLiteDatabase db) {
        dropTable(db);
        createTable(db);
    }
}
