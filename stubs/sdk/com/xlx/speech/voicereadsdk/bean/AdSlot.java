/* Stand-in for the XLX voice ad SDK's AdSlot (voice red packet ads): the request's resource and user, which the stand-in does not use. */
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public static class Builder {
        public Builder resourceId(String resourceId) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
