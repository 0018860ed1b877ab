package app.ad.request;

import app.ad.callback.AdRequestCallback;
import app.ad.slot.AdSlot2;

/** A request for up to count ads of a position, the page-th such batch, answered to callback (always a POST). */
public class AdRequest2 {
    public final String posId;
    public final int count;
    public final int page;
    public final AdRequestCallback callback;

    public AdRequest2(AdSlot2 adSlot, String posId, int count, int page, AdRequestCallback callback,
                      RequestMethod.HttpMethod method) {
        this.posId = posId;
        this.count = count;
        this.page = page;
        this.callback = callback;
    }
}
