package core;

/**
 * The AdCallback that one load round hands to its networks. It passes their results on to the
 * manager's own callback until the manager starts the next round and cancels it, so a late result
 * of an earlier round counts in no later one.
 */
public final class RoundCallback implements AdCallback {
    private final AdCallback results;
    private volatile boolean cancelled;

    public RoundCallback(AdCallback results) {
        this.results = results;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onSuccess(String platform, String slotId, int price) {
        if (!cancelled) {
            results.onSuccess(platform, slotId, price);
        }
    }

    @Override
    public void onFail(String platform, String slotId) {
        if (!cancelled) {
            results.onFail(platform, slotId);
        }
    }
}
