package app.ad.callback;

/** An ad request's answer, on the main thread: the parsed data, or the server's code and message. */
public interface AdRequestCallback {
    void onSuccess(Object data);

    void onFailure(int code, String message);
}
