package com.almedex.mmsdk.core.device;

import android.content.Context;

import com.almedex.mmsdk.core.util.DeviceInfoUtil;

import util.StringUtil;

/**
 * The device-info plugin's ids: the Android id (aid) and a unique id made from it and the model.
 */
public class DeviceInfo {
    private static volatile String aid = "";

    public static void init(Context context) {
        aid = DeviceInfoUtil.getDeviceId(context);
    }

    public static String getAid(Context context) {
        if (aid.isEmpty()) {
            init(context);
        }
        return aid;
    }

    public static String getUniqueId(Context context) {
        return StringUtil.digest(new StringBuilder(getAid(context) + DeviceInfoUtil.getDeviceIdSuffix()));
    }
}
