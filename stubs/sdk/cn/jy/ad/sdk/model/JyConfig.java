/*
 * Stand-in for the JY (cn.jy) ad SDK: the init settings, built by its Builder.
 */
package cn.jy.ad.sdk.model;

import cn.jy.ad.sdk.controller.CustomController;

public class JyConfig {
    public String appId;
    public CustomController customController;

    public static class Builder {
        private final JyConfig config = new JyConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder customController(CustomController controller) {
            config.customController = controller;
            return this;
        }

        public JyConfig build() {
            return config;
        }
    }
}
