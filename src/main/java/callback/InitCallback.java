package callback;

/** The result of AdSdkManager.init2, delivered on the main thread. */
public interface InitCallback {
    void success();

    void fail(String message);
}
