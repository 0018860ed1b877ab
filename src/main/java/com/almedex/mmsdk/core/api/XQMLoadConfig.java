package com.almedex.mmsdk.core.api;

import com.almedex.mmsdk.core.strategy.PlaceConfig;

import java.util.List;

/**
 * What one load of a placement asks for: the placement's settings and, for each of its units,
 * the network and the load info that the unit's adapter gets.
 */
public class XQMLoadConfig {
    public final PlaceConfig placeConfig;
    public final List<XQMMediationInfo> mediationInfos;
    public final List<XQMLoadInfo> loadInfos;

    public XQMLoadConfig(PlaceConfig placeConfig, List<XQMMediationInfo> mediationInfos, List<XQMLoadInfo> loadInfos) {
        this.placeConfig = placeConfig;
        this.mediationInfos = mediationInfos;
        this.loadInfos = loadInfos;
    }

    @Override
    public String toString() {
        return "XQMLoadConfig{" + loadInfos + '}';
    }
}
