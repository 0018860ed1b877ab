/*
 * Implements IExHandler by forwarding to device, plugin and refresh singletons: DeviceInfo
 * supplies identifiers, PluginManager starts plugins and registers load-state listeners, and
 * RefreshManager schedules refreshes with the given time. The three JSON fill methods leave the
 * object untouched.
 */
package com.almedex.mmsdk.pd;

import android.content.Context;
import android.text.TextUtils;

import com.almedex.mmsdk.core.api.IExHandler;
import com.almedex.mmsdk.core.plugin.RefreshManager;
import com.almedex.mmsdk.core.plugin.PluginManager;
import com.almedex.mmsdk.core.listener.PlLoadStateListener;
import com.almedex.mmsdk.core.device.DeviceInfo;
import com.almedex.mmsdk.core.config.UrlConfig;
import com.almedex.mmsdk.core.plugin.PluginFiles;
import com.almedex.mmsdk.core.mediation.SdkContext;

import org.json.JSONObject;

public class ExHandler implements IExHandler {
    @Override
    public void initDeviceInfo(Context context) {
        DeviceInfo.init(context);
    }

    @Override
    public String getUniqueId(Context context) {
        return DeviceInfo.getUniqueId(context);
    }

    @Override
    public String getAid(Context context) {
        return DeviceInfo.getAid(context);
    }

    @Override
    public void startPlugin(Context context) {
        PluginManager.getInstance().start(context);
    }

    @Override
    public void startRefreshes(long time) {
        RefreshManager.getInstance().startRefreshes(time);
    }

    @Override
    public void fillRequestData(JSONObject jsonObject) {
    }

    @Override
    public void fillRequestData(JSONObject jsonObject, int adType) {
    }

    @Override
    public void fillRequestDeviceData(JSONObject jsonObject, int adType) {
    }

    @Override
    public String getCustomData() {
        // Reads the custom value stored under the key "3", using the context held by SdkContext
        // rather than one supplied by the caller.
        return PluginFiles.getCustomValue(SdkContext.getInstance().getContext(),
                String.valueOf(3));
    }

    @Override
    public void addPlLoadStateListener(PlLoadStateListener listener) {
        PluginManager.getInstance().addLoadStateListener(listener);
    }

    @Override
    public boolean isContainsPlStr(String url) {
        // Null or empty input returns false without calling contains, so a null url cannot throw;
        // otherwise any url holding UrlConfig.DEFAULT_VALUE as a substring returns true.
        if (!TextUtils.isEmpty(url)) {
            return url.contains(UrlConfig.DEFAULT_VALUE);
        }
        return false;
    }
}
