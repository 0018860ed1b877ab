/* Stand-in for the XLX voice ad SDK's AdSlot (voice red packet ads): the request's resource and user. */
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public final String resourceId;
    public final String userId;

    AdSlot(String resourceId, String userId) {
        this.resourceId = resourceId;
        this.userId = userId;
    }

    public static class Builder {
        private String resourceId;
        private String userId;

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(resourceId, userId);
        }
    }
}
