package com.almedex.mmsdk.core.plugin;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.strategy.AdStrategy;
import com.almedex.mmsdk.core.strategy.ConfigManager;
import com.almedex.mmsdk.core.task.TaskScheduler;
import com.almedex.mmsdk.core.task.TimeoutTask;
import com.almedex.mmsdk.core.util.AdLog;

/**
 * Asks the strategy server again every interval (the strategy's refresh time), so the kept
 * strategy stays current; 0 or less stops it.
 */
public class RefreshManager {
    private static final RefreshManager INSTANCE = new RefreshManager();
    private final TimeoutTask refresh = new TimeoutTask() {
        @Override
        public void run() {
            final SdkContext sdk = SdkContext.getInstance();
            ConfigManager.getInstance(sdk.getContext()).requestStrategy(sdk.getAppId(), sdk.getAppKey(), 0,
                    new ConfigManager.StrategyCallback() {
                        @Override
                        public void onSuccess(String initType, AdStrategy strategy) {
                            sdk.strategy = strategy;
                        }

                        @Override
                        public void onStrategyAfterTimeout(String initType, AdStrategy strategy) {
                            sdk.strategy = strategy;
                        }

                        @Override
                        public void onFailed(String error) {
                            AdLog.info("strategy refresh failed: " + error);
                        }
                    });
        }
    };

    public static RefreshManager getInstance() {
        return INSTANCE;
    }

    public void startRefreshes(long intervalMillis) {
        if (intervalMillis > 0) {
            TaskScheduler.getInstance().schedule(refresh, intervalMillis, true);
        } else {
            TaskScheduler.getInstance().remove(refresh);
        }
    }
}
