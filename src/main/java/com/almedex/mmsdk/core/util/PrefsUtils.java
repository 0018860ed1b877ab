package com.almedex.mmsdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences, by file name and key.
 */
public class PrefsUtils {
    private static SharedPreferences prefs(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        return prefs(context, spName).getString(key, defValue);
    }

    public static void putString(Context context, String spName, String key, String value) {
        prefs(context, spName).edit().putString(key, value).apply();
    }

    public static Long getLong(Context context, String spName, String key, long defValue) {
        return prefs(context, spName).getLong(key, defValue);
    }

    public static void putLong(Context context, String spName, String key, long value) {
        prefs(context, spName).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String spName, String key, int defValue) {
        return prefs(context, spName).getInt(key, defValue);
    }
}
