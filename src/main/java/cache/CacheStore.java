package cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's small key-value store, kept in its SharedPreferences. */
public class CacheStore {
    private final SharedPreferences preferences;

    private CacheStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /** A view of the preferences (Android keeps them once per process), for the context's application. */
    public static CacheStore getInstance(Context context) {
        return new CacheStore(context);
    }

    /** "" when the key holds nothing. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
