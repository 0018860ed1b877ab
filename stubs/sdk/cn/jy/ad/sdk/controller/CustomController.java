/*
 * Stand-in for the JY (cn.jy) ad SDK: the privacy controller the app extends.
 */
package cn.jy.ad.sdk.controller;

import java.util.List;

public abstract class CustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public String getOaid() {
        return null;
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanReadInstalledPackages() {
        return false;
    }
}
