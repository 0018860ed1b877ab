/*
 * Load info bound to a placement id that always reports mediation id 1 and a fixed mediation name.
 */
package com.almedex.mmsdk.adapter.taku;

import com.almedex.mmsdk.core.api.XQMLoadInfo;

public class TakuLoadInfo extends XQMLoadInfo {
    public TakuLoadInfo(String placementId) {
        super(placementId);
    }

    @Override
    public int getMediationId() {
        return 1;
    }

    @Override
    public String getMediationName() {
        return "Taku";
    }
}
