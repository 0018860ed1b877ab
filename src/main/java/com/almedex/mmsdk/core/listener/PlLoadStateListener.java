package com.almedex.mmsdk.core.listener;

/**
 * Told when the plugins have loaded (PluginManager).
 */
public interface PlLoadStateListener {
    void onLoaded();
}
