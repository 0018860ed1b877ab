package com.almedex.mmsdk.core.strategy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An app's strategy as the strategy server gives it: its timeouts, session intervals, refresh
 * time, USD rate, mediation networks and placements. An invalid one holds no data; a placeholder
 * is the default used before a real one is had.
 */
public class AdStrategy {
    public static final double DEFAULT_USD_TO_RMB_RATE = 7.0;
    private final JSONObject data;
    private final boolean placeholder;

    public AdStrategy(JSONObject data, boolean placeholder) {
        this.data = data;
        this.placeholder = placeholder;
    }

    public static AdStrategy invalid() {
        return new AdStrategy(null, false);
    }

    public boolean isInvalid() {
        return data == null;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public JSONObject toJson() {
        return data;
    }

    private long value(String key, long defValue) {
        return data == null ? defValue : data.optLong(key, defValue);
    }

    /** How long init waits for the strategy and the networks, in ms. */
    public long getInitTimeout() {
        return value("init_timeout", 5000L);
    }

    /** How long a session id (psid) lasts from a plain start, in ms. */
    public long getPsidUpdateInterval() {
        return value("psid_interval", 30 * 60 * 1000L);
    }

    /** How long a session id lasts when the app comes back, in ms. */
    public long getPsidResumeUpdateInterval() {
        return value("psid_resume_interval", 30 * 60 * 1000L);
    }

    /** The plugin's refresh interval, in ms. */
    public long getRefreshParams() {
        return value("refresh", 0L);
    }

    public double getUsdToRmbRate() {
        return data == null ? DEFAULT_USD_TO_RMB_RATE : data.optDouble("usd_rmb_rate", DEFAULT_USD_TO_RMB_RATE);
    }

    /** The placement's settings, or null when the strategy has no such placement. */
    public PlaceConfig getPlaceConfig(String placementId) {
        JSONObject places = data == null ? null : data.optJSONObject("places");
        JSONObject place = places == null || placementId == null ? null : places.optJSONObject(placementId);
        return place == null ? null : new PlaceConfig(place);
    }

    public JSONArray getMediations() {
        return data == null ? null : data.optJSONArray("mediations");
    }
}
