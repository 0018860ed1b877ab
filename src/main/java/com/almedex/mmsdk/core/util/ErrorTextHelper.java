package com.almedex.mmsdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


/**
 * Network state and error texts.
 */
public class ErrorTextHelper {
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable t) {
            return false;
        }
    }

    public static String stackTraceToString(StackTraceElement[] trace) {
        StringBuilder out = new StringBuilder();
        for (StackTraceElement element : trace) {
            out.append("\tat ").append(element).append('\n');
        }
        return out.toString();
    }
}
