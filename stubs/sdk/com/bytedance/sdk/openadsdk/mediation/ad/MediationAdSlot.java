/*
 * Stand-in for the Pangle (CSJ) ad SDK: a request's mediation settings (extra objects, mute).
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    public final Map<String, Object> extraObjects;
    public final boolean muted;

    MediationAdSlot(Map<String, Object> extraObjects, boolean muted) {
        this.extraObjects = extraObjects;
        this.muted = muted;
    }

    public static class Builder {
        private final Map<String, Object> extraObjects = new HashMap<>();
        private boolean muted;

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(extraObjects, muted);
        }
    }
}
