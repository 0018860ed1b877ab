package com.almedex.mmsdk.core.util;

import android.os.SystemClock;

import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.mediation.MediationResult;
import com.almedex.mmsdk.core.mediation2.MediationInfo;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.strategy.AdStrategy;
import com.almedex.mmsdk.core.strategy.PlaceConfig;

/**
 * Makes and fills the TrackingInfo of an init, load or show.
 */
public class MediationUnitHelper {
    /** A new tracking for a request (requestId), placement, load source and format; nulls leave them unset. */
    public static TrackingInfo createTrackingInfo(String requestId, String placementId, AdStrategy strategy, int sourceType, XQMAdFormat format) {
        TrackingInfo tracking = new TrackingInfo();
        tracking.setRequestId(requestId);
        tracking.setPlacementId(placementId);
        tracking.setSourceType(String.valueOf(sourceType));
        if (format != null) {
            // The enum's order is that of the format codes: 0 native ... 4 splash.
            tracking.setFormat(String.valueOf(format.ordinal()));
        }
        tracking.setTimestamp(System.currentTimeMillis());
        return tracking;
    }

    /** The placement's settings a load goes by: its format, delivery state and cache type. */
    public static void updateTrackingInfo(TrackingInfo tracking, AdStrategy strategy, PlaceConfig place) {
        tracking.setFormat(String.valueOf(place.getAdFormatType()));
        tracking.setLscbType(place.getState());
        tracking.setLscbCacheType(place.getCacheType());
    }

    /** One unit's tracking: the strategy unit it loads. */
    public static void fillUnitInfo(TrackingInfo tracking, MediationInfo unitInfo) {
        if (tracking == null || unitInfo == null) {
            return;
        }
        tracking.setMediationId(unitInfo.getMediationId());
        tracking.setUnitId(unitInfo.getUnitId());
        tracking.setAccId(unitInfo.getAccId());
    }

    /** The adapter reports on this tracking from now on; its network's start is timed from here. */
    public static void bindTracking(XQMMediationAdapter adapter, TrackingInfo tracking) {
        adapter.setTrackingInfo(tracking);
        if (tracking != null) {
            tracking.setNetworkVersion(adapter.getSdkVersion());
            tracking.setLoadStartTime(SystemClock.elapsedRealtime());
        }
    }

    /** The adapter's network has answered its start: the time it took is kept. */
    public static void unbindTracking(XQMMediationAdapter adapter, TrackingInfo tracking) {
        if (tracking != null) {
            tracking.setLoadDuration(SystemClock.elapsedRealtime() - tracking.getLoadStartTime());
        }
    }

    /** What the network told of its ad: its name, placement and price. */
    public static void recordResult(TrackingInfo tracking, MediationResult result) {
        if (tracking == null || result == null) {
            return;
        }
        tracking.nwFirmName = result.getNetworkFirmName();
        tracking.networkPlacementId = result.getNetworkPlacementId();
        tracking.setEcpm(result.getRevenue() * 1000);
    }
}
