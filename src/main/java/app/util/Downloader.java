package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app's APK over HTTP into the app's files (download/<app name>.apk) on a background
 * thread, telling the DownloadListener the progress and the outcome on the main thread, and hands
 * the finished file to the package installer.
 */
public class Downloader {
    private final DownloadListener listener;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;

    public Downloader(DownloadListener listener, String appName, Context context) {
        this.listener = listener;
        this.file = new File(new File(context.getFilesDir(), "download"), appName + ".apk");
    }

    public void execute(final String url) {
        canceled = false;
        new Thread(() -> download(url), "Downloader").start();
    }

    /** Stops a running download; its partial file is dropped and the listener hears onCanceled. */
    public void cancel() {
        canceled = true;
    }

    /** Whether the downloaded file is there. */
    public boolean isDownloaded() {
        return file.isFile();
    }

    /** Opens the package installer on the downloaded file, which DownloadProvider serves it. */
    public void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = new Uri.Builder().scheme("content").authority(context.getPackageName() + ".download").appendPath(file.getName()).build();
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void download(String url) {
        File part = new File(file.getPath() + ".part");
        file.delete();
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int reported = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != reported) {
                        reported = progress;
                        main.post(() -> listener.onProgress(progress));
                    }
                }
            }
            if (canceled) {
                part.delete();
                main.post(listener::onCanceled);
            } else if (part.renameTo(file)) {
                main.post(listener::onSuccess);
            } else {
                throw new IOException("cannot write " + file);
            }
        } catch (IOException e) {
            part.delete();
            main.post(canceled ? listener::onCanceled : listener::onFailed);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
