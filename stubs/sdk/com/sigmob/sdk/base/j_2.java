/*
 * Stand-in for the Sigmob ad SDK: the obfuscated base of its ads, which the code types a rewarded
 * video as; only its eCPM is read.
 */
package com.sigmob.sdk.base;

public class j_2 {
    protected String ecpm;

    public String getEcpm() {
        return ecpm;
    }
}
