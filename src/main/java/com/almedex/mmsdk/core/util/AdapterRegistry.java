package com.almedex.mmsdk.core.util;

import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.mediation2.AdapterHolder;

/**
 * Makes a mediation's adapter from the class name its strategy gives, a new one for each caller
 * (each load keeps its own ad); the holder says why when the class is missing or no adapter.
 */
public class AdapterRegistry {
    public static AdapterHolder find(XQMMediationInfo info) {
        AdapterHolder holder = new AdapterHolder();
        try {
            holder.adapter = Class.forName(info.getMediationAdapterClass())
                    .asSubclass(XQMMediationAdapter.class).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            holder.error = String.valueOf(t);
        }
        return holder;
    }
}
