/*
 * Stand-in for Pangle's plugin loader: the ad SDK plugin's versions; the stand-in has no
 * installed plugin, so each reads 0 and its path is empty.
 */
package com.bytedance.pangle.plugin;

public class Plugin {
    public int getInstalledMaxVer() {
        return 0;
    }

    public String getInternalPath() {
        return "";
    }

    public int getApiVersionCode() {
        return 0;
    }

    public int getVersion() {
        return 0;
    }
}
