package com.almedex.mmsdk.core.util;

import com.almedex.mmsdk.core.api.AdFilterConfig;
import com.almedex.mmsdk.core.api.XQMMediationConfig;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.strategy.AdStrategy;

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

    /** Whether the app's AdFilterConfig leaves this mediation out. */
    public static boolean isFiltered(int mediationId) {
        AdFilterConfig config = SdkContext.getInstance().getAdFilterConfig();
        return config != null && config.mediationIds.contains(mediationId);
    }
}
