/*
 * Stand-in for the Hailiang (qm) ad SDK: the init settings, built by its Builder.
 */
package com.hailiang.advlib.core;

import android.content.Context;

public class QMConfig {
    public String appId;
    public QMCustomControl customControl;

    public static class Builder {
        private final QMConfig config = new QMConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder customControl(QMCustomControl control) {
            config.customControl = control;
            return this;
        }

        public QMConfig build(Context context) {
            return config;
        }
    }
}
