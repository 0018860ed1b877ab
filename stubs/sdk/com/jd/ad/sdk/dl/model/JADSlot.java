/*
 * Stand-in for the JD ad SDK: an ad request: the slot id (size and close button are not used).
 */
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    public final String slotId;

    JADSlot(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotID(String id) {
            slotId = id;
            return this;
        }

        public Builder setSize(int width, int height) {
            return this;
        }

        public Builder setCloseButtonHidden(boolean hidden) {
            return this;
        }

        public JADSlot build() {
            return new JADSlot(slotId);
        }
    }
}
