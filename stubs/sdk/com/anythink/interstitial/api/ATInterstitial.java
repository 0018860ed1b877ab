/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an ad.
 */
package com.anythink.interstitial.api;

public class ATInterstitial {
}
