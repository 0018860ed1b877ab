/*
 * Stand-in for the XLX voice ad SDK: the slot a voice ad is loaded for (its resource id and the
 * app's user id).
 */
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    final String resourceId;
    final String userId;

    AdSlot(Builder builder) {
        resourceId = builder.resourceId;
        userId = builder.userId;
    }

    @Override
    public String toString() {
        return "resourceId=" + resourceId + " userId=" + userId;
    }

    public static class Builder {
        private String resourceId = "";
        private String userId = "";

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
