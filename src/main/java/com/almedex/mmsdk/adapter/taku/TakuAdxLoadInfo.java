/*
 * Reuses the parent's load info and mediation id, changing only the reported mediation name.
 */
package com.almedex.mmsdk.adapter.taku;

public class TakuAdxLoadInfo extends TakuLoadInfo {

    public TakuAdxLoadInfo(String placementId) {
        super(placementId);
    }

    @Override
    public String getMediationName() {
        return "Taku ADX";
    }
}
