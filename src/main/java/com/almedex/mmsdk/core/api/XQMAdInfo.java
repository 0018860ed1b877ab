package com.almedex.mmsdk.core.api;

/**
 * A loaded ad as the app sees it: the adapter's ad info plus the mediation it came through.
 */
public interface XQMAdInfo extends IAdInfo {
    int getMediationId();
}
