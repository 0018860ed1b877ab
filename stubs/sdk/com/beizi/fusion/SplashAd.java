/*
 * Stand-in for the BeiZi ad SDK: a splash ad.
 */
package com.beizi.fusion;

public class SplashAd {
}
