package com.almedex.mmsdk.core.mediation2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the stats reports carry about one init, load or show: the unit data of AdUnitInfo plus
 * the init type, status, message, timings and play statuses.
 */
public class TrackingInfo extends AdUnitInfo implements Cloneable {
    public int initType = -1;
    public int status;
    public String message;
    public long loadFailDuration;
    public long loadSuccessDuration;
    public long showTime;
    public long loadStartTime;
    public long loadDuration;
    public JSONArray playStatus = new JSONArray();
    public boolean success;
    public int loadStatus;
    public int sequence;
    private int copies;
    public JSONObject winInfo;
    public JSONObject lossInfo;

    /**
     * A copy of a load's tracking for one of its units, numbered in the order the units start
     * (getSequence); the copy keeps its own play statuses.
     */
    public synchronized TrackingInfo copyForUnit() {
        try {
            TrackingInfo copy = (TrackingInfo) clone();
            copy.playStatus = new JSONArray();
            copy.copies = 0;
            copy.sequence = ++copies;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getSequence() {
        return sequence;
    }

    /** One unit's load of one request. */
    public String getTrackingId() {
        return requestId + "_" + unitId;
    }

    /** The network's placement id. */
    public String getNetworkUnitId() {
        return networkPlacementId;
    }

    public int getNetworkFirmId() {
        return nwFirmId;
    }

    public String getNetworkFirmName() {
        return nwFirmName;
    }

    public String getMediationNetworkVersion() {
        return mmNetworkVersion;
    }

    /** The unit (ad source) of the strategy that loaded the ad. */
    public int getAdSourceId() {
        return unitId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** 1: the unit's result came after its timeout. */
    public void markStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setWinInfo(JSONObject winInfo) {
        this.winInfo = winInfo;
    }

    public void setLossInfo(JSONObject lossInfo) {
        this.lossInfo = lossInfo;
    }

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
            json.put("success", success ? 1 : 0).put("load_status", loadStatus).put("sequence", sequence);
            json.putOpt("win_info", winInfo).putOpt("loss_info", lossInfo);
            if (playStatus.length() > 0) {
                json.put("play_status", playStatus);
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
