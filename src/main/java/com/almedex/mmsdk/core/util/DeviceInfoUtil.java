package com.almedex.mmsdk.core.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.almedex.mmsdk.core.mediation.SdkContext;

import org.json.JSONObject;

/**
 * The device data the SDK sends with its requests (os, model, screen, ids, user agent, OAID),
 * left out where the app denied an item (XQMSDK.deniedUploadDeviceInfo).
 */
public class DeviceInfoUtil {
    private static final JSONObject DEVICE = new JSONObject();
    private static volatile String od = "";
    private static volatile String userAgent = "";

    public static void prepareDeviceInfo(Context context) throws Exception {
        DEVICE.put("os", "android").put("os_version", Build.VERSION.RELEASE).put("brand", Build.BRAND)
                .put("model", Build.MODEL).put("package", context.getPackageName());
        if (!SdkContext.getInstance().isDeniedDeviceInfo("android_id")) {
            DEVICE.put("android_id", getDeviceId(context));
        }
    }

    public static void prepareExtraDeviceInfo(Context context) throws Exception {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DEVICE.put("screen", metrics.widthPixels + "x" + metrics.heightPixels).put("density", metrics.density);
        userAgent = PrefsUtils.getString(context, "xqmsdk_sdk", "ua", "");
    }

    /** A copy of the device data with the current OAID and user agent. */
    public static JSONObject getDeviceInfo() {
        try {
            JSONObject json = new JSONObject(DEVICE.toString());
            return json.put("oaid", od).put("ua", userAgent);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void setOd(String value) {
        od = value;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /** Reads the system's WebView user agent and keeps it, with the OS version it was read on. */
    public static void updateUserAgent(Context context) {
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
            PrefsUtils.putString(context, "xqmsdk_sdk", "ua", userAgent);
            PrefsUtils.putString(context, "xqmsdk_sdk", "local_os", Build.VERSION.RELEASE);
        } catch (Throwable t) {
            AdLog.error(AdLog.TAG, "updateUserAgent failed: " + t);
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceIdSuffix() {
        return Build.MODEL;
    }
}
