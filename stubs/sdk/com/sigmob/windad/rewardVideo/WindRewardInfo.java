/*
 * Stand-in for the Sigmob ad SDK: a granted reward.
 */
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
}
