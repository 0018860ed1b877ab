/*
 * Stand-in for the GT (sy) ad SDK: the init settings, built by its Builder.
 */
package com.gt.sdk.api;

public class GtSdkConfig {
    public String appId;
    public boolean debug;
    public GtCustomController customController;
    public GtInitCallback initCallback;

    public static class Builder {
        private final GtSdkConfig config = new GtSdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder customController(GtCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder setInitCallback(GtInitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        public GtSdkConfig build() {
            return config;
        }
    }
}
