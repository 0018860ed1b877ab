/*
 * Stand-in for the Pangle (CSJ) ad SDK: its constants.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
}
