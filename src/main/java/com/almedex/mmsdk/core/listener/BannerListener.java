package com.almedex.mmsdk.core.listener;

/**
 * A banner view, told by its refresh timer that it is time to load the next ad.
 */
public interface BannerListener {
    void timeUpRefreshView();
}
