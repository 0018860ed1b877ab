package com.almedex.mmsdk.core.component;

import android.content.Context;

import com.almedex.mmsdk.core.loader.ConfigLoader;
import com.almedex.mmsdk.core.network.ConnectivityHandler;

/**
 * Starts the SDK's components that need no strategy: the saved strategy and the network state.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ConfigLoader.getInstance().load();
        ConnectivityHandler.getInstance().refresh();
    }
}
