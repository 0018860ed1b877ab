/*
 * Lazily created singleton wrapping the "outerId_pref" SharedPreferences file, with typed getters
 * and setters. It keeps one shared Editor, and each put commits immediately.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norlelia.wz.view.custom.CustomApplication;

public class OuterIdPrefs {

    /**
     * volatile makes the fully built instance visible to other threads under double-checked
     * locking.
     */
    private static volatile OuterIdPrefs instance = null;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private OuterIdPrefs() {
        // Needs CustomApplication's context to be available before the first getInstance call.
        prefs = CustomApplication.getContext().getSharedPreferences("outerId_pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The second null check inside the lock stops two racing threads from both building an
     * instance.
     */
    public static OuterIdPrefs getInstance() {
        if (instance == null) {
            synchronized (OuterIdPrefs.class) {
                if (instance == null) {
                    instance = new OuterIdPrefs();
                }
            }
        }

        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * The parameter named def is stored as the value, not treated as a default.
     */
    public void putBoolean(String key, boolean def) {
        editor.putBoolean(key, def);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

}
