package com.almedex.mmsdk.core.api;

import com.almedex.mmsdk.core.mediation2.MediationInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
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
    private MediationInfo mediationUnitInfo;
    private String mediationName = "";

    public XQMLoadInfo(String placementId) {
        this.placementId = placementId;
    }

    /**
     * A strategy unit's load: the network placement (placement_id) and the network's settings
     * (the server map) are the unit's content; the app's extras go with it.
     */
    public XQMLoadInfo(MediationInfo unit, String mediationName, Map<String, Object> loadExtras, int fetchTimeout) {
        this(unit.getContent() == null ? "" : unit.getContent().optString("placement_id"));
        this.mediationUnitInfo = unit;
        this.mediationName = mediationName;
        this.fetchTimeout = fetchTimeout;
        loadExtraParameter.putAll(loadExtras);
        JSONObject content = unit.getContent();
        if (content != null) {
            for (Iterator<String> keys = content.keys(); keys.hasNext(); ) {
                String key = keys.next();
                serverMap.put(key, content.opt(key));
            }
        }
    }

    public int getMediationId() {
        return mediationUnitInfo == null ? -1 : mediationUnitInfo.getMediationId();
    }

    public String getMediationName() {
        return mediationName;
    }

    public MediationInfo getMediationUnitInfo() {
        return mediationUnitInfo;
    }

    /** The unit's weight in the auction: its score is multiplied by it. */
    public double getWeight() {
        return mediationUnitInfo == null ? 1.0 : mediationUnitInfo.getImpWeight();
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
