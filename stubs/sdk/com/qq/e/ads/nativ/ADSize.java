/*
 * Stand-in for the Tencent GDT ad SDK: the size asked for an express ad, in px.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
