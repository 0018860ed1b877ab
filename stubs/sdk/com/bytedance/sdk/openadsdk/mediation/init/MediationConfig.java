/*
 * Stand-in for the Pangle (CSJ) ad SDK: the mediation layer's init settings.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    public static class Builder {
        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
