/*
 * Stand-in for the Octopus ad SDK: the privacy controller the app extends.
 */
package com.octopus.ad;

public abstract class OctopusAdSdkController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getOaid() {
        return null;
    }
}
