/*
 * Stand-in for the yt ad SDK: a loaded ad.
 */
package feed;

public class FeedAd {
}
