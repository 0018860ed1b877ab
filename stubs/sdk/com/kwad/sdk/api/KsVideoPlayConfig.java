/*
 * Stand-in for the Kuaishou ad SDK: the play settings of a video ad.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public boolean soundEnabled;
    public boolean landscape;

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.soundEnabled = enable;
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            config.landscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
