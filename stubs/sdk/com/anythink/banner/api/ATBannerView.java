/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an ad.
 */
package com.anythink.banner.api;

public class ATBannerView {
}
