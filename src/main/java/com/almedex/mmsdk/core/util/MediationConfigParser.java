package com.almedex.mmsdk.core.util;

import com.almedex.mmsdk.core.api.AdFilterConfig;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationConfig;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.MediationInfo;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.strategy.AdStrategy;
import com.almedex.mmsdk.core.strategy.PlaceConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a strategy's mediation networks: "mediations": [{id, name, adapter, params{...}}].
 */
public class MediationConfigParser {
    /** The strategy's networks, or null when it has none or cannot be read. */
    public static XQMMediationConfig parse(AdStrategy strategy) {
        JSONArray mediations = strategy.getMediations();
        if (mediations == null || mediations.length() == 0) {
            return null;
        }
        try {
            List<XQMMediationInfo> list = new ArrayList<>();
            for (int i = 0; i < mediations.length(); i++) {
                JSONObject item = mediations.getJSONObject(i);
                Map<String, Object> params = new HashMap<>();
                JSONObject json = item.optJSONObject("params");
                if (json != null) {
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.get(key));
                    }
                }
                list.add(new XQMMediationInfo(item.getInt("id"), item.optString("name"), item.getString("adapter"), params));
            }
            return new XQMMediationConfig(list);
        } catch (Exception e) {
            AdLog.error(AdLog.TAG, "parse mediation config failed: " + e);
            return null;
        }
    }

    /**
     * One load of a placement: for each of its units ({mediation_id, imp_weight, unit_id, acc_id,
     * ad_type, content: {placement_id, ...the network's settings}}) whose network the strategy has
     * and the app does not filter out, the network and its load info; null when no unit is left.
     */
    public static XQMLoadConfig buildLoadConfig(XQMMediationConfig config, PlaceConfig place, Map<String, Object> extraParams,
                                                Map<String, String> extraStrings, int timeout, TrackingInfo tracking) {
        Map<String, Object> extras = new HashMap<>(extraParams);
        extras.putAll(extraStrings);
        List<XQMMediationInfo> mediations = new ArrayList<>();
        List<XQMLoadInfo> loadInfos = new ArrayList<>();
        JSONArray units = place.getUnits();
        for (int i = 0; i < units.length(); i++) {
            MediationInfo unit = MediationInfo.parse(units.optJSONObject(i));
            if (unit == null || isFiltered(unit.getMediationId())) {
                continue;
            }
            for (XQMMediationInfo mediation : config.getMediationInfoList()) {
                if (mediation.getMediationId() == unit.getMediationId()) {
                    mediations.add(mediation);
                    loadInfos.add(new XQMLoadInfo(unit, mediation.getMediationName(), extras, timeout));
                    break;
                }
            }
        }
        return loadInfos.isEmpty() ? null : new XQMLoadConfig(place, mediations, loadInfos);
    }

    /** Whether the app's AdFilterConfig leaves this mediation out. */
    public static boolean isFiltered(int mediationId) {
        AdFilterConfig config = SdkContext.getInstance().getAdFilterConfig();
        return config != null && config.mediationIds.contains(mediationId);
    }
}
