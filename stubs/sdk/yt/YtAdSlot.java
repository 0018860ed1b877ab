/*
 * Stand-in for the yt ad SDK: an ad request: the slot id and size.
 */
package yt;

public class YtAdSlot {
    public String slotId;
    public int width, height;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
