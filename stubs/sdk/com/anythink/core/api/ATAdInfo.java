/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a filled ad's price, in yuan per thousand, and currency.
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
}
