/*
 * Stand-in for the JD ad SDK: a splash ad.
 */
package com.jd.ad.sdk.splash;

public class JADSplash {
}
