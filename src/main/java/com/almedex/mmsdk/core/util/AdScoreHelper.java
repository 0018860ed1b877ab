package com.almedex.mmsdk.core.util;

import android.content.Context;

import com.almedex.mmsdk.core.api.IAdInfo;

import java.util.UUID;

/**
 * An ad's score in the auction (its revenue for one show), and the id of a new load request.
 */
public class AdScoreHelper {
    public static double getScore(IAdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.getRevenue();
    }

    public static String createRequestId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
