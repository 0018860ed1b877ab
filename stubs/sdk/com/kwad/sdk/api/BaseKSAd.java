/*
 * Stand-in for the Kuaishou ad SDK: what every loaded ad is. The stand-in ads have one
 * interaction type, 1.
 */
package com.kwad.sdk.api;

public interface BaseKSAd {
    default int getInteractionType() {
        return 1;
    }
}
