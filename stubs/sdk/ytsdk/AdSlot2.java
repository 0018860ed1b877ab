/*
 * Stand-in for the yt ad SDK: a feed ad request: the ad id and width.
 */
package ytsdk;

public class AdSlot2 {
    public String adId;
    public int width;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
