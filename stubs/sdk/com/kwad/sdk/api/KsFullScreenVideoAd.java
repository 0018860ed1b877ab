/*
 * Stand-in for the Kuaishou ad SDK: a loaded full-screen video (no code loads one).
 */
package com.kwad.sdk.api;

public interface KsFullScreenVideoAd extends BaseKSAd {
}
