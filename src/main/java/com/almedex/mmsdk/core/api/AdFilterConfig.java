package com.almedex.mmsdk.core.api;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's ad filter settings: the mediation ids the SDK leaves out.
 */
public class AdFilterConfig {
    public final Set<Integer> mediationIds = new HashSet<>();

    @Override
    public String toString() {
        return "AdFilterConfig{mediationIds=" + mediationIds + '}';
    }
}
