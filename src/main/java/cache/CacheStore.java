package cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept across starts, in the shared preferences "cache_store". */
public class CacheStore {
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    /** A view of the preferences (which Android itself keeps once per process). */
    public static CacheStore getInstance(Context context) {
        return new CacheStore(context);
    }

    /** The value, or "" when none is kept. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void delete(String key) {
        prefs.edit().remove(key).apply();
    }
}
