/*
 * Holds a single process-wide instance, created on the first getInstance call inside a class-level
 * lock. It also declares lookup and store methods for mediation adapters. In the code here, both
 * lookups return null and putAdapter keeps nothing.
 */
package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.XQMMediationAdapter;

import java.util.Map;

public class AdapterCache {

    public static AdapterCache instance;

    public static AdapterCache getInstance() {
        if (instance == null) {
            synchronized (AdapterCache .class) {
                if (instance == null) {
                    instance = new AdapterCache();
                }
            }
        }
        return instance;
    }

    public Map<String, XQMMediationAdapter> adapterMap;

    public XQMMediationAdapter getAdapter(String placementId, String network) {
        return null;
    }

    public void putAdapter(String placementId, String network, XQMMediationAdapter adapter) {
    }

    public XQMMediationAdapter findAdapter(String network, String className) {
        return null;
    }

}
