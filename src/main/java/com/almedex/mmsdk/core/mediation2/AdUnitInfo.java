/*
 * Holds the identifiers, network data and prices for one ad unit and turns them into a flat JSON
 * request body. Setters fill the fields. toRequestJson then writes them out and calls
 * appendOptionalFields for the price and network fields. It treats -1, non-positive or empty
 * values as unset and leaves those keys out. The class is abstract but declares no abstract
 * methods, so subclasses only add to it.
 */
package com.almedex.mmsdk.core.mediation2;

import android.text.TextUtils;

import com.almedex.mmsdk.core.mediation.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdUnitInfo {
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    /**
     * format holds one of these digit strings. getFormatName maps them to names, and toRequestJson
     * parses them into the integer sent as "format", so FORMAT_BANNER "2" is sent as 2.
     */
    public static final String FORMAT_NATIVE = "0";
    public static final String FORMAT_REWARD = "1";
    public static final String FORMAT_BANNER = "2";
    public static final String FORMAT_INTER = "3";
    public static final String FORMAT_SPLASH = "4";
    public String scenario;
    /**
     * The -1 defaults mark ids as unset. toRequestJson omits mediation_id, acc_id, seg_id, ab_id
     * and ab_item_id while they stay -1. unit_id and nw_firm_id are sent only when above 0, so a 0
     * there is also dropped.
     */
    public int mediationId = -1;
    public int unitId = -1;
    public int accId = -1;
    public int abId = -1;
    public int abItemId = -1;
    public int segId = -1;
    public int nwFirmId = -1;
    public String networkVersion;
    public String mmNetworkVersion;
    public String format;
    /**
     * appendOptionalFields skips "bidprice" only when the value is exactly -1, so any other value,
     * including 0, is sent.
     */
    public double bidPrice = -1;
    public String asid;
    public int lscbType;
    public int lscbCacheType;
    public int isPs;
    public String requestId;
    public String mediationPlacementId;
    public String placementId;
    public int priority;
    public long timestamp;
    public String sourceType;
    public int loadCount;
    public String nwFirmName;
    public String appAbIds;
    public String ilrd;
    public double ecpm;
    public String networkPlacementId;
    public String preEcpmCy;
    public String wfUuid;
    public int refresh = -1;

    public AdUnitInfo() {
    }

    public String getNetworkVersion() {
        return networkVersion;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPreEcpmCy() {
        return preEcpmCy;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getScenario() {
        return scenario;
    }

    public void setAppAbIds(String appAbIds) {
        this.appAbIds = appAbIds;
    }

    public int getAbItemId() {
        return abItemId;
    }

    public int getAccId() {
        return accId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getAppAbIds() {
        return appAbIds;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getIlrd() {
        return ilrd;
    }

    public void setMediationId(int mediationId) {
        this.mediationId = mediationId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setNetworkVersion(String networkVersion) {
        this.networkVersion = networkVersion;
    }

    public void setSegId(int segId) {
        this.segId = segId;
    }

    public void setPreEcpmCy(String preEcpmCy) {
        this.preEcpmCy = preEcpmCy;
    }

    public int getMediationId() {
        return mediationId;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public int getUnitId() {
        return unitId;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSegId() {
        return segId;
    }

    public String getWfUuid() {
        return wfUuid;
    }

    public String getFormat() {
        return format;
    }

    public String getMmNetworkVersion() {
        return mmNetworkVersion;
    }

    public String getNwFirmName() {
        return nwFirmName;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNwFirmId() {
        return nwFirmId;
    }

    public int getAbId() {
        return abId;
    }

    public void setAbId(int abId) {
        this.abId = abId;
    }

    public void setAbItemId(int abItemId) {
        this.abItemId = abItemId;
    }

    public void setAccId(int accId) {
        this.accId = accId;
    }

    public String getFormatName() {
        // format must be non-null here, since a switch on a null String throws
        // NullPointerException. Any value outside the five codes, such as "7", yields "none".
        switch (format) {
            case FORMAT_NATIVE:
                return "native";
            case FORMAT_REWARD:
                return "reward";
            case FORMAT_BANNER:
                return "banner";
            case FORMAT_INTER:
                return "inter";
            case FORMAT_SPLASH:
                return "splash";
            default:
                return "none";
        }
    }

    public void setMediationPlacementId(String mediationPlacementId) {
        this.mediationPlacementId = mediationPlacementId;
    }

    public String getMediationPlacementId() {
        return mediationPlacementId;
    }

    public void setIsPs(int isPs) {
        this.isPs = isPs;
    }

    public String getAsid() {
        return asid;
    }

    public void setWfUuid(String wfUuid) {
        this.wfUuid = wfUuid;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLscbCacheType(int lscbCacheType) {
        this.lscbCacheType = lscbCacheType;
    }

    public void setMmNetworkVersion(String mmNetworkVersion) {
        this.mmNetworkVersion = mmNetworkVersion;
    }

    public void setLscbType(int lscbType) {
        this.lscbType = lscbType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setNwFirmName(String nwFirmName) {
        this.nwFirmName = nwFirmName;
    }

    public int getIsPs() {
        return isPs;
    }

    public void setNetworkPlacementId(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLscbCacheType() {
        return lscbCacheType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setNwFirmId(int nwFirmId) {
        this.nwFirmId = nwFirmId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    // Numeric fields holding -1 are unset and left out of the request.
    public JSONObject toRequestJson(int type) {
        // org.json removes the key when put is given null, so null strings such as placementId,
        // requestId or asid simply do not appear in the result.
        JSONObject json = new JSONObject();
        // An exception stops filling at the failing put, and the partly filled object is still
        // returned. For example, a format of "abc" makes Integer.parseInt throw, so format and
        // every key after it are missing, including is_ps and the lscb fields.
        try {
            json.put("type", type);
            json.put("pl_id", this.placementId);
            int unitId = this.unitId;
            if (unitId > 0) {
                json.put("unit_id", unitId);
            }
            // ps_id comes from the shared SdkContext singleton, not from this object.
            json.put("ps_id", SdkContext.getInstance().getPsid());
            json.put("req_id", this.requestId);
            if (!TextUtils.isEmpty(this.format)) {
                json.put("format", Integer.parseInt(this.format));
            }
            json.put("asid", this.asid);
            if (this.mediationId != -1) {
                json.put("mediation_id", this.mediationId);
            }
            json.put("mediation_pl_id", this.mediationPlacementId);
            if (this.accId != -1) {
                json.put("acc_id", this.accId);
            }
            if (this.segId != -1) {
                json.put("seg_id", this.segId);
            }
            json.put("app_ab_ids", this.appAbIds);
            if (this.abId != -1) {
                json.put("ab_id", this.abId);
            }
            if (this.abItemId != -1) {
                json.put("ab_item_id", this.abItemId);
            }
            json.put("wf_uuid", this.wfUuid);
            json.put("nw_ver", this.networkVersion);
            if (this.refresh != -1) {
                json.put("refresh", this.refresh);
            }
            if (!TextUtils.isEmpty(this.mmNetworkVersion)) {
                json.put("mm_nw_ver", this.mmNetworkVersion);
            }
            if (!TextUtils.isEmpty(this.scenario)) {
                json.put("scenario", this.scenario);
            }
            // The JSONException this may throw is absorbed by the surrounding catch like any other
            // failure.
            appendOptionalFields(json);
            // These three are written unconditionally, so their default of 0 is sent even when
            // never set.
            json.put("is_ps", this.isPs);
            json.put("lscb_type", this.lscbType);
            json.put("lscb_cache_type", this.lscbCacheType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAsid(String asid) {
        this.asid = asid;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * bidprice and nw_firm_id are written as strings rather than numbers, so a bid of 1.5 becomes
     * "1.5" and firm 12 becomes "12". Name, currency and ilrd are added only when non-empty.
     * network_pl_id always goes through put, so a null value leaves it out.
     */
    public final void appendOptionalFields(JSONObject json) throws JSONException {
        if (this.bidPrice != -1) {
            json.put("bidprice", this.bidPrice + "");
        }
        if (this.nwFirmId > 0) {
            json.put("nw_firm_id", this.nwFirmId + "");
        }
        if (!TextUtils.isEmpty(this.nwFirmName)) {
            json.put("nw_firm_name", this.nwFirmName);
        }
        if (!TextUtils.isEmpty(this.preEcpmCy)) {
            json.put("pre_ecpm_cy", this.preEcpmCy);
        }
        if (!TextUtils.isEmpty(this.ilrd)) {
            json.put("ilrd", this.ilrd);
        }
        json.put("network_pl_id", this.networkPlacementId);
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setIlrd(String ilrd) {
        this.ilrd = ilrd;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }
}
