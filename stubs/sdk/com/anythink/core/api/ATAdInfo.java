/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a filled ad's price, in yuan per thousand, its currency
 * and the revenue of one show; the stand-in knows no format, placement, network or scenario (empty,
 * firm id 0).
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final double ecpm;

    public ATAdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return "CNY";
    }

    public Double getPublisherRevenue() {
        return ecpm / 1000;
    }

    public String getEcpmPrecision() {
        return "exact";
    }

    public String getCountry() {
        return "CN";
    }

    public String getFormat() {
        return "";
    }

    public String getPlacementId() {
        return "";
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkName() {
        return "";
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }
}
