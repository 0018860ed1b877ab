/*
 * Static bridge that forwards logging, preference access, SDK context lookups, device info
 * updates, task submission and bind reporting to the SDK's own utilities, giving callers one entry
 * point.
 */
package com.almedex.mmsdk.core.interaction;

import android.content.Context;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.report.AdFailureReporter;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.DeviceInfoUtil;
import com.almedex.mmsdk.core.util.PrefsUtils;
import com.almedex.mmsdk.core.task.TaskExecutor;

public class OdInterface {
    public static void d(String tag, String msg) {
        AdLog.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        AdLog.error(tag, msg);
    }

    public static void i(String tag, String msg) {
        AdLog.info(tag, msg);
    }

    public static void putString(Context context, String spName, String key, String value) {
        PrefsUtils.putString(context, spName, key, value);
    }

    public static String getString(Context context, String spName, String key, String defaultValue) {
        return PrefsUtils.getString(context, spName, key, defaultValue);
    }

    public static Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    /**
     * True when the SDK context lists the key as denied device information.
     */
    public static boolean containDeniedDeviceKey(String key) {
        return SdkContext.getInstance().isDeniedDeviceInfo(key);
    }

    public static void setOd(String value) {
        DeviceInfoUtil.setOd(value);
    }

    /**
     * Same preferences file name as DomainManager.SDK_NAME, so values written through putString
     * share storage with the domain settings.
     */
    public static String getSpuName() {
        return "xqmsdk_sdk";
    }

    /**
     * Submits the runnable to the shared TaskExecutor singleton.
     */
    public static void run_proxy(Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }

    public static void sendBindResult(String adId, String bind) {
        AdFailureReporter.sendBindResult(adId, bind);
    }
}
