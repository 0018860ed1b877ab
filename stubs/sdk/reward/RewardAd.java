/*
 * Stand-in for the yt ad SDK: a loaded ad.
 */
package reward;

public class RewardAd {
}
