/*
 * Reads one mediation entry from a JSON object into a plain holder. parse fills the numeric
 * fields, using defaults for missing keys, and hands the "content" value to parseContent.
 * parseContent keeps the raw string and, when it parses, a JSONObject as well. Key names are
 * looked up through MediationKeys. Its static fields are public and non-final, so the keys read
 * depend on their values at call time.
 */
package com.almedex.mmsdk.core.mediation2;

import android.text.TextUtils;

import org.json.JSONObject;

public class MediationInfo {
    public int mediationId;
    public double impWeight;
    public int unitId;
    public int accId;
    public int adType;
    public String contentString;
    public JSONObject content;

    public MediationInfo(){

    }
    public void setImpWeight(double impWeight){
        this.impWeight = impWeight;
    }

    public int getAdType() {
        return adType;
    }

    public void setMediationId(int mediationId) {
        this.mediationId = mediationId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public double getImpWeight() {
        return impWeight;
    }

    public int getMediationId() {
        return mediationId;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getAccId() {
        return accId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getContentString() {
        return contentString;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setAccId(int accId) {
        this.accId = accId;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    /**
     * A null input gives null; any other input returns an object. Missing or non-numeric ids come
     * back as -1, a missing imp_weight as 1.0 and a missing ad_type as 0. For example,
     * {"unit_id":"12"} yields unitId 12, because optInt coerces numeric strings, and mediationId
     * -1. Any throwable is swallowed, which leaves only the fields set so far.
     */
    public static MediationInfo parse(JSONObject json){
        if (json == null) {
            return null;
        }
        MediationInfo mediationInfo = new MediationInfo();
        try {
            mediationInfo.setMediationId(json.optInt(MediationKeys.getMediationIdKey(), -1));
            mediationInfo.setImpWeight(json.optDouble(MediationKeys.getImpWeightKey(), 1.0));
            mediationInfo.setUnitId(json.optInt(MediationKeys.getUnitIdKey(), -1));
            mediationInfo.setAccId(json.optInt(MediationKeys.getAccIdKey(), -1));
            mediationInfo.setAdType(json.optInt(MediationKeys.getAdTypeKey()));
            parseContent(json, mediationInfo);
        } catch (Throwable e) {
        }
        return mediationInfo;
    }

    /**
     * optString returns an empty string for a missing key. So content stays null when the key is
     * absent or empty, becomes an empty JSONObject when the string is not valid JSON, and holds
     * the parsed object otherwise.
     */
    public static void parseContent(JSONObject json, MediationInfo mediationInfo) {
        String contentString = json.optString(MediationKeys.getContentKey());
        mediationInfo.setContentString(contentString);
        try {
            if (!TextUtils.isEmpty(contentString)) {
                mediationInfo.setContent(new JSONObject(contentString));
            }
        } catch (Throwable ignored) {
            mediationInfo.setContent(new JSONObject());
        }
    }

    public static class MediationKeys {
        public static String KEY_MEDIATION_ID = "mediation_id";
        public static String KEY_IMP_WEIGHT = "imp_weight";
        public static String KEY_UNIT_ID = "unit_id";
        public static String KEY_ACC_ID = "acc_id";
        public static String KEY_AD_TYPE = "ad_type";
        public static String KEY_CONTENT = "content";

        public static String getMediationIdKey() {
            return KEY_MEDIATION_ID;
        }

        public static String getImpWeightKey(){
            return KEY_IMP_WEIGHT;
        }

        public static String getUnitIdKey(){
            return KEY_UNIT_ID;
        }

        public static String getAccIdKey(){
            return KEY_ACC_ID;
        }

        public static String getAdTypeKey(){
            return KEY_AD_TYPE;
        }

        public static String getContentKey(){
            return KEY_CONTENT;
        }
    }

}
