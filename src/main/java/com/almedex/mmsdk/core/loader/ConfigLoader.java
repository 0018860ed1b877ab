package com.almedex.mmsdk.core.loader;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.strategy.ConfigManager;

/**
 * Loads the app's saved strategy into memory at start, off the main thread.
 */
public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        SdkContext sdk = SdkContext.getInstance();
        ConfigManager.getInstance(sdk.getContext()).getStrategy(sdk.getAppId());
    }
}
