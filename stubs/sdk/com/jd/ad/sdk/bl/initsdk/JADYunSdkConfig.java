/*
 * Stand-in for the JD ad SDK: the init settings, built by its Builder.
 */
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {
    public String appId;
    public JADPrivateController privateController;

    public static class Builder {
        private final JADYunSdkConfig config = new JADYunSdkConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            config.privateController = controller;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public JADYunSdkConfig build() {
            return config;
        }
    }
}
