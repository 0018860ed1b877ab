/*
 * Stand-in for the Tencent GDT ad SDK: the SDK version.
 */
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "standin-1.0";
    }
}
