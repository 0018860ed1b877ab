package log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The CJ ad SDK's log, its report parameters (SDK versions, screen, device) and its stored
 * strings (the init config cache and the network ids kept between starts).
 */
public class AdLog {
    public static final Map<String, String> params = new ConcurrentHashMap<>();
    public static final Map<String, String> deviceParams = new ConcurrentHashMap<>();
    private static final String PREFS = "cj_ad_sdk";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void putParam(String key, String value) {
        params.put(key, String.valueOf(value));
    }

    public static void putDeviceParam(String key, String value) {
        deviceParams.put(key, String.valueOf(value));
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored string, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
