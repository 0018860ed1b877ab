package com.almedex.mmsdk.core.api;

import android.content.Context;

import com.almedex.mmsdk.core.listener.PlLoadStateListener;

import org.json.JSONObject;

/**
 * The device-info and plugin handler, loaded by class name (com.almedex.mmsdk.pd.ExHandler).
 */
public interface IExHandler {
    void initDeviceInfo(Context context);

    String getUniqueId(Context context);

    String getAid(Context context);

    void startPlugin(Context context);

    void startRefreshes(long time);

    void fillRequestData(JSONObject jsonObject);

    void fillRequestData(JSONObject jsonObject, int adType);

    void fillRequestDeviceData(JSONObject jsonObject, int adType);

    String getCustomData();

    void addPlLoadStateListener(PlLoadStateListener listener);

    boolean isContainsPlStr(String url);
}
