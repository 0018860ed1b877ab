/*
 * Stand-in for the Alliance SSP ad SDK: an ad request's answer, its list of ads.
 */
package com.alliance.ssp.ad.bean;

import java.util.List;

public class SAAllianceEngineData {
    private final List<SAAllianceAdData> data;

    public SAAllianceEngineData(List<SAAllianceAdData> data) {
        this.data = data;
    }

    public List<SAAllianceAdData> getData() {
        return data;
    }
}
