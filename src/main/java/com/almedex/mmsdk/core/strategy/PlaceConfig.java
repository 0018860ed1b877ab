package com.almedex.mmsdk.core.strategy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One placement of a strategy ("places": {id: {...}}): its format code, load timeout, banner
 * refresh time, delivery state, cache type, the interval after which a unit counts as timed out,
 * and its units (the networks' placements, as mediation2.MediationInfo reads them).
 */
public class PlaceConfig {
    /** READY: the load waits for all its units before it delivers (unless the timeout comes first). */
    public static class State {
        public static final int READY = 1;
    }

    /** TYPE_A: results that come in while the load waits are held apart until it delivers. */
    public static class CacheType {
        public static final int TYPE_A = 1;
    }

    private final JSONObject data;

    public PlaceConfig(JSONObject data) {
        this.data = data;
    }

    /** The format code: 0 native, 1 rewarded, 2 banner, 3 interstitial, 4 app open. */
    public int getAdFormatType() {
        return data.optInt("format", -1);
    }

    public boolean isTimeoutEnabled() {
        return getTimeout() > 0;
    }

    /** How long a load may take before what it has is delivered, in ms. */
    public int getTimeout() {
        return data.optInt("timeout", 0);
    }

    /** The banner's refresh time in ms; 0 is no refresh. */
    public long getRefreshTime() {
        return data.optLong("refresh_time", 0L);
    }

    public int getState() {
        return data.optInt("state", 0);
    }

    public int getCacheType() {
        return data.optInt("cache_type", 0);
    }

    /** How long one unit may take before it counts as timed out, in ms. */
    public long getNextAdInterval() {
        return data.optLong("next_ad_interval", 3000L);
    }

    public JSONArray getUnits() {
        JSONArray units = data.optJSONArray("units");
        return units != null ? units : new JSONArray();
    }

    public boolean hasMediationUnits() {
        return getUnits().length() > 0;
    }
}
