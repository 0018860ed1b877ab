/*
 * Stand-in for the Octopus ad SDK: a granted reward.
 */
package com.octopus.ad;

public class RewardItem {
}
