package com.almedex.mmsdk.core.api;

import java.util.Map;

/**
 * One mediation network of the strategy: its id, the adapter class that serves it and the
 * adapter's init parameters (app_id, currency ...).
 */
public class XQMMediationInfo {
    private final int mediationId;
    private final String mediationName;
    private final String mediationAdapterClass;
    private final Map<String, Object> initParamsMap;

    public XQMMediationInfo(int mediationId, String mediationName, String mediationAdapterClass, Map<String, Object> initParamsMap) {
        this.mediationId = mediationId;
        this.mediationName = mediationName;
        this.mediationAdapterClass = mediationAdapterClass;
        this.initParamsMap = initParamsMap;
    }

    public int getMediationId() {
        return mediationId;
    }

    public String getMediationName() {
        return mediationName;
    }

    public String getMediationAdapterClass() {
        return mediationAdapterClass;
    }

    public Map<String, Object> getInitParamsMap() {
        return initParamsMap;
    }

    @Override
    public String toString() {
        return "XQMMediationInfo{id=" + mediationId + ", name=" + mediationName + ", adapter=" + mediationAdapterClass + '}';
    }
}
