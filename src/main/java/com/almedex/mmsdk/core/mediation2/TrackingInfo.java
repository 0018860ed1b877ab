package com.almedex.mmsdk.core.mediation2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the stats reports carry about one init, load or show: the unit data of AdUnitInfo plus
 * the init type, status, message, timings and play statuses.
 */
public class TrackingInfo extends AdUnitInfo {
    public int initType = -1;
    public int status;
    public String message;
    public long loadFailDuration;
    public long loadSuccessDuration;
    public long showTime;
    public long loadStartTime;
    public long loadDuration;
    public final JSONArray playStatus = new JSONArray();

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLoadFailDuration(long duration) {
        loadFailDuration = duration;
    }

    public void setLoadSuccessDuration(long duration) {
        loadSuccessDuration = duration;
    }

    public void setLoadStartTime(long time) {
        loadStartTime = time;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void setLoadDuration(long duration) {
        loadDuration = duration;
    }

    public void setShowTime(long time) {
        showTime = time;
    }

    /** The format as its numeric code ("0" native ... "4" splash), as AdUnitInfo's FORMAT_* give. */
    public String getAdFormatCode() {
        return format;
    }

    public void addPlayStatus(PlayStatus status) {
        playStatus.put(status.toJson());
    }

    /** The request JSON of AdUnitInfo for the event type, plus this report's own fields. */
    public JSONObject toJson(int type) {
        JSONObject json = toRequestJson(type);
        try {
            if (initType != -1) {
                json.put("init_type", initType);
            }
            json.put("status", status);
            json.put("msg", message);
            json.put("duration", loadDuration);
            if (playStatus.length() > 0) {
                json.put("play_status", playStatus);
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
