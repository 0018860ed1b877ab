package com.almedex.mmsdk.core.net;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.ErrorInfo;
import com.almedex.mmsdk.core.task.TaskExecutor;
import com.almedex.mmsdk.core.util.ErrorTextHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One of the SDK's HTTP requests: a JSON POST (a GET without a body) to getUrl(), on a worker
 * thread when async, inline otherwise; parse() reads the answer. The URL is sent as written,
 * except that when the system property backend.url is set, it replaces the URL's scheme and host,
 * keeping path and query.
 */
public abstract class BaseRequest {
    public boolean async = true;
    public RequestCallback callback;

    protected abstract String getUrl();

    /** The JSON body, or null for a GET. */
    protected abstract JSONObject getBody() throws Exception;

    /** The answer's result; a refusal throws with the server's message. */
    protected abstract Object parse(String answer) throws Exception;

    public void execute(final int seq) {
        if (async) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    send(seq);
                }
            });
        } else {
            send(seq);
        }
    }

    private void send(int seq) {
        if (!ErrorTextHelper.isNetworkConnected(SdkContext.getInstance().getContext())) {
            callback.onFailure(seq);
            return;
        }
        callback.onProgress(seq);
        int status = 0;
        Object result;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target(getUrl())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            JSONObject body = getBody();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                if (status >= 400) {
                    throw new IOException("HTTP " + status);
                }
                result = parse(bytes.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            callback.onError(seq, message, new ErrorInfo(status, message));
            return;
        }
        callback.onSuccess(seq, result);
    }

    private static String target(String url) {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return backend + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
