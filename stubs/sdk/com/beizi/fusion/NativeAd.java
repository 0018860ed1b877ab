/*
 * Stand-in for the BeiZi ad SDK: a native ad.
 */
package com.beizi.fusion;

public class NativeAd {
}
