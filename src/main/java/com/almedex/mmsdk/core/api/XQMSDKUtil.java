package com.almedex.mmsdk.core.api;

import android.content.Context;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.strategy.AdStrategy;

/**
 * Helpers for adapters and apps: dp to pixels, the strategy's USD to RMB rate, the main thread.
 */
public class XQMSDKUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static double getUsdChangeToRmbRate() {
        AdStrategy strategy = SdkContext.getInstance().getStrategyOrDefault();
        return strategy != null ? strategy.getUsdToRmbRate() : AdStrategy.DEFAULT_USD_TO_RMB_RATE;
    }

    public static void runOnUiThread(Runnable task) {
        SdkContext.getInstance().runOnUiThread(task);
    }
}
