/*
 * Stand-in for the JD ad SDK: the privacy controller the app extends.
 */
package com.jd.ad.sdk.bl.initsdk;

public abstract class JADPrivateController {
    public String getOaid() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseIP() {
        return false;
    }

    public String getImei() {
        return null;
    }
}
