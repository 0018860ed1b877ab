/*
 * Stand-in for the JD ad SDK: an ad slot: its id and size in px, built by its builder; the splash's
 * wait and skip settings are only taken.
 */
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    public String slotId;
    public int width, height;

    public static class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder setSlotID(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setSkipTime(int seconds) {
            return this;
        }

        public Builder setSkipButtonHidden(boolean hidden) {
            return this;
        }

        public JADSlot build() {
            return slot;
        }
    }
}
