package com.almedex.mmsdk.core.api;

import java.util.Map;

/**
 * What a network adapter tells about a loaded ad: its placement, format, revenue and the network's
 * own data.
 */
public interface IAdInfo {
    Map<String, Object> getMediationExtraMap();

    String getMediationPlacementId();

    XQMAdFormat getFormat();

    String getCurrency();

    double getRevenue();

    String getCountry();

    String getNetworkFirmName();

    String getNetworkPlacementId();

    String getRevenuePrecision();

    String getScenarioId();

    String getOriginJsonString();
}
