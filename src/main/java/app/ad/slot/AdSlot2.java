package app.ad.slot;

/** The ad slot a loader loads for: its position id. */
public class AdSlot2 {
    public final String posId;

    public AdSlot2(String posId) {
        this.posId = posId;
    }
}
