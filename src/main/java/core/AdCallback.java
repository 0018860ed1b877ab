package core;

/** A network's load result, reported to the auction that started the load. */
public interface AdCallback {
    void onSuccess(String platform, String slotId, int price);

    void onFail(String platform, String slotId);
}
