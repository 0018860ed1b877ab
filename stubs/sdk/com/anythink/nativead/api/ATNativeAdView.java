/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an ad.
 */
package com.anythink.nativead.api;

public class ATNativeAdView {
}
