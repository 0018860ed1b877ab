/*
 * Stand-in for the yt ad SDK: an ad request: the slot id, size and sound.
 */
package yt;

public class YtAdSlot {
    public String slotId;
    public int width, height;
    public boolean mute;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
