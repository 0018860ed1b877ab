package com.almedex.mmsdk.core.api;

/**
 * Told of the revenue a shown ad has paid.
 */
public interface XQMAdRevenueListener {
    void onAdRevenuePaid(XQMAdInfo adInfo);
}
