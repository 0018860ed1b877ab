/*
 * Stand-in for the Kuaishou ad SDK: the details of a loaded ad; trace identifies the ad.
 */
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public final String trace;

    public AdInfo(String trace) {
        this.trace = trace;
    }
}
