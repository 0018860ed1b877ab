package com.almedex.mmsdk.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestInfoDbTest {
    @Test
    public void createsXqmsdkDbWithRequestInfoTable() {
        RequestInfoDb db = RequestInfoDb.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase sql = db.getWritableDb();
        assertTrue(sql.getPath().endsWith("xqmsdk.db"));
        sql.execSQL("INSERT INTO request_info(id, req_type, req_url) VALUES (?, ?, ?)",
                new Object[] {"r1", 2, "https://x.example/v2/open/a"});
        try (Cursor c = sql.rawQuery("SELECT req_type, req_url FROM request_info WHERE id = ?", new String[] {"r1"})) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
            assertEquals("https://x.example/v2/open/a", c.getString(1));
        }
    }
}
