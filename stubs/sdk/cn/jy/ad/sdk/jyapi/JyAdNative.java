/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader.
 */
package cn.jy.ad.sdk.jyapi;

public interface JyAdNative {
}
