package com.almedex.mmsdk.core.plugin;

import android.content.Context;

import com.almedex.mmsdk.core.listener.PlLoadStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the plugins once and tells the listeners when they are loaded, at once for a listener
 * added later.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final List<PlLoadStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        for (PlLoadStateListener listener : listeners) {
            listener.onLoaded();
        }
    }

    public void addLoadStateListener(PlLoadStateListener listener) {
        listeners.add(listener);
        if (loaded) {
            listener.onLoaded();
        }
    }
}
