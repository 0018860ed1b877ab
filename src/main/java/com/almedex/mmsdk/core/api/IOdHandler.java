package com.almedex.mmsdk.core.api;

import android.content.Context;

import org.json.JSONObject;

/**
 * The OAID handler, loaded by class name (com.almedex.mmsdk.odpd.OdHandler).
 */
public interface IOdHandler {
    void initDeviceInfo(Context context);

    String getUniqueId(Context context);

    void fillRequestData(JSONObject jsonObject, int type);

    void fillTestDeviceData(JSONObject jsonObject);
}
