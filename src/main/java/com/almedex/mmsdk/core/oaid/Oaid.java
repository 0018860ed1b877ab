/*
 * Keeps the process-wide OAID in a static field and passes each new value to OdInterface. loadOaid
 * restores the stored value at startup and, if there is none, hands fetchOaid to
 * OdInterface.run_proxy. fetchOaid answers from memory or preferences; otherwise it asks
 * OaidFetcher and blocks the caller for up to 1500 ms waiting on the callback. getOaid and
 * fetchOaid return an empty string when "oaid" is in the denied device info list.
 */
package com.almedex.mmsdk.core.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.almedex.mmsdk.core.interaction.OdInterface;
import com.almedex.mmsdk.core.deviceid.OaidCallback;
import com.almedex.mmsdk.core.deviceid.OaidFetcher;

import java.util.regex.Pattern;

/**
 * OAID (开放匿名设备识别码) 的获取与存储.
 */
public class Oaid {
    // 全局OAID，请通过getOaid()获取
    public static String oaid = "";
    /**
     * Guards the one-time lookup in fetchOaid, together with the fetched flag.
     */
    public static Object lock = new Object();
    public static String prefName = OdInterface.getSpuName();
    /**
     * Set by the first fetchOaid call that gets past the memory check; later calls return the
     * current value without asking again, even if that first attempt found nothing.
     */
    public static boolean fetched;

    public static boolean isInvalid(String oaid) {
        return matchesInvalid(oaid);
    }

    /**
     * 存储oaid.
     * @param context ctx
     * @param newOaid id
     * @param save 是否存储
     */
    public static void storeOaid(final Context context, final String newOaid, boolean save) {
        saveOaid(context, newOaid, save);
    }

    public static void saveOaid(Context context, String newOaid, boolean save) {
        // Memory and OdInterface are updated on every call; preferences are written only when save
        // is true, so loadOaid can restore a value without writing it back.
        oaid = newOaid;
        OdInterface.setOd(newOaid);
        if (save) {
            OdInterface.putString(
                    context,
                    prefName,
                    "oaid",
                    newOaid);
        }
    }

    /**
     * 加载之前存储的oaid或延迟获取oaid.
     *
     * @param context application context
     */
    public static void loadOaid(final Context context) {
        String oldOaid = OdInterface.getString(
                context,
                prefName,
                "oaid",
                "");
        // Puts the stored value, possibly empty, into memory before any lookup starts.
        saveOaid(context, oldOaid, false);
        if (TextUtils.isEmpty(oldOaid)) {
            if (!OdInterface.containDeniedDeviceKey("oaid")) {
                // Handed to run_proxy instead of calling fetchOaid here directly; fetchOaid can
                // block for up to 1500 ms waiting for OaidFetcher.
                OdInterface.run_proxy(new Runnable() {
                    @Override
                    public void run() {
                        fetchOaid(context);
                    }
                });
            }
        }
    }

    public static String fetchOaid(final Context context) {
        if (OdInterface.containDeniedDeviceKey("oaid")) {
            return "";
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        synchronized (lock) {
            // Second check under the lock: a caller that waited here returns whatever the first
            // caller obtained.
            if (fetched) {
                return oaid;
            }
            fetched = true;
            oaid = OdInterface.getString(context,
                    prefName,
                    "oaid",
                    "");
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
            final Object waiter = new Object();
            final boolean[] done = new boolean[]{false};
            OaidFetcher.requestOaid(context, new OaidCallback() {
                @Override
                public void onSuccess(String newOaid, boolean limited) {
                    // Only a value that passes isInvalid is kept and persisted; a rejected value
                    // still wakes the waiter, leaving oaid as it was read from preferences.
                    if (!isInvalid(newOaid)) {
                        saveOaid(context, newOaid, true);
                    }
                    try {
                        synchronized(waiter) {
                            waiter.notifyAll();
                        }
                    } catch (Throwable e) {

                    }
                    done[0] = true;
                }

                @Override
                public void onFailure(String error) {
                    done[0] = true;
                    try {
                        synchronized(waiter) {
                            waiter.notifyAll();
                        }
                    } catch (Throwable e) {

                    }
                }
            });
            // 最多等待1500毫秒获取结果
            if (!done[0]) {
                // Skipped if the callback already ran synchronously; otherwise the caller, still
                // holding lock, waits until notified or until 1500 ms pass.
                try {
                    synchronized(waiter) {
                        waiter.wait(1500L);
                    }
                } catch (Throwable e) {
                }
            }
            // Empty on failure or timeout, so callers never get null from this path.
            return oaid == null ? "" : oaid;
        }
    }

    /**
     * get oaid or empty string if not gotit.
     * @param context ctx
     * @return str
     */
    public static String getOaidOrEmpty(Context context) {
        // Can block for up to 1500 ms on the first lookup, so the calling thread matters.
        String oaid = fetchOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    /**
     * @param value 值
     * @return 是否为空或匹配无效规则
     */
    public static boolean matchesInvalid(String value) {
        String invalidRegex = "";
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return Pattern.matches(invalidRegex, value);
    }

    /**
     * 获取 OAID
     *
     * @return OAID
     */
    public static String getOaid() {
        // Unlike fetchOaid, this never starts a lookup; it only returns what is already in memory.
        if (OdInterface.containDeniedDeviceKey("oaid")) return "";
        return oaid;
    }
}
