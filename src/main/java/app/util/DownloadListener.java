package app.util;

/** What a Downloader tells its screen, on the main thread. */
public interface DownloadListener {
    /** The percentage downloaded so far. */
    void onProgress(int progress);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();
}
