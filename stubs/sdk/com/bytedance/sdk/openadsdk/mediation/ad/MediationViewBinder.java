/*
 * Stand-in for the Pangle (CSJ) ad SDK: which view ids of the app's layout show a self-render
 * ad's assets.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationViewBinder {
    public final int layoutId;
    public final Map<String, Integer> ids;

    MediationViewBinder(int layoutId, Map<String, Integer> ids) {
        this.layoutId = layoutId;
        this.ids = ids;
    }

    public static class Builder {
        private final int layoutId;
        private final Map<String, Integer> ids = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            ids.put("title", id);
            return this;
        }

        public Builder descriptionTextId(int id) {
            ids.put("description", id);
            return this;
        }

        public Builder sourceId(int id) {
            ids.put("source", id);
            return this;
        }

        public Builder iconImageId(int id) {
            ids.put("icon", id);
            return this;
        }

        public Builder callToActionId(int id) {
            ids.put("cta", id);
            return this;
        }

        public Builder logoLayoutId(int id) {
            ids.put("logo", id);
            return this;
        }

        public Builder mediaViewIdId(int id) {
            ids.put("media", id);
            return this;
        }

        public MediationViewBinder build() {
            return new MediationViewBinder(layoutId, ids);
        }
    }
}
