package com.almedex.mmsdk.core.tracking;

import android.content.Context;

import com.almedex.mmsdk.core.api.IExHandler;
import com.almedex.mmsdk.core.api.IOdHandler;

/**
 * The plugin handlers found by class name, either of which may be missing: device info goes to
 * both, the plugin start and refreshes to the device-info plugin.
 */
public class OptPluginHandler {
    public final IExHandler exHandler;
    public final IOdHandler odHandler;

    public OptPluginHandler(IExHandler exHandler, IOdHandler odHandler) {
        this.exHandler = exHandler;
        this.odHandler = odHandler;
    }

    public void initDeviceInfo(Context context) {
        if (exHandler != null) {
            exHandler.initDeviceInfo(context);
        }
        if (odHandler != null) {
            odHandler.initDeviceInfo(context);
        }
    }

    public void startPlugin(Context context) {
        if (exHandler != null) {
            exHandler.startPlugin(context);
        }
    }

    public void startRefreshes(long time) {
        if (exHandler != null) {
            exHandler.startRefreshes(time);
        }
    }
}
