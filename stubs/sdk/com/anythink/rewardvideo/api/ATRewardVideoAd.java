/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an ad.
 */
package com.anythink.rewardvideo.api;

public class ATRewardVideoAd {
}
