package com.almedex.mmsdk.core.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The broadcast receivers the SDK has registered, with their filters.
 */
public class ReceiverRegistry {
    private static ReceiverRegistry instance;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();

    public static synchronized ReceiverRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }
}
