/*
 * Stand-in for the JJ (jajepay) ad SDK: a rewarded ad.
 */
package com.jajepay.open;

public class IncentiveAd {
}
