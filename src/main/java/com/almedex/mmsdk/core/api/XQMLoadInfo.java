package com.almedex.mmsdk.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * One load of a network placement: the placement id, the strategy's settings for it (server map)
 * and the app's load extras.
 */
public class XQMLoadInfo {
    private final String placementId;
    private final Map<String, Object> serverMap = new HashMap<>();
    private final Map<String, Object> loadExtraParameter = new HashMap<>();
    private int fetchTimeout;

    public XQMLoadInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getMediationId() {
        return -1;
    }

    public String getMediationName() {
        return "";
    }

    public String getPlacementId() {
        return placementId;
    }

    public Map<String, Object> getServerMap() {
        return serverMap;
    }

    public Map<String, Object> getLoadExtraParameter() {
        return loadExtraParameter;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    @Override
    public String toString() {
        return "XQMLoadInfo{mediation=" + getMediationName() + ", placementId=" + placementId + '}';
    }
}
