package listener;

/** The host app's tracker for own ads whose click target it handles. */
public interface AdEventTracker {
    void track(String posId, String target);
}
