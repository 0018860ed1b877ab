/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an ad.
 */
package com.anythink.splashad.api;

public class ATSplashAd {
}
