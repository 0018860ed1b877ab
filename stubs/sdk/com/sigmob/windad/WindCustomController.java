/*
 * Stand-in for the Sigmob ad SDK: the privacy controller the app extends.
 */
package com.sigmob.windad;

public abstract class WindCustomController {
    public String getDevOaid() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }
}
