/*
 * Stand-in for the yt ad SDK: a loaded ad.
 */
package yt;

public class YtAd {
}
