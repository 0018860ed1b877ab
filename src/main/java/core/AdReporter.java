package core;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import log.AdLog;

/**
 * Talks to the CJ ad server: posts requests (init config, ad config) and reports ad events
 * (fail, loaded, show, click, reward) to its /api/report/ paths. When the system property
 * backend.url is set, it replaces each URL's scheme and host, keeping path and query.
 */
public class AdReporter {
    public static final String REPORT_URL = "https://api.adserver.example/api/report/";
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Posts params as JSON on a new thread; the callback runs on that thread. */
    public static void post(Context context, final String url, final Map<String, Object> params, final AdLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = send(url, new JSONObject(params).toString());
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        }).start();
    }

    static String send(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The URL with its scheme and host replaced by backend.url when that is set. */
    public static String target(String url) throws IOException {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        URL given = new URL(url);
        return backend.replaceAll("/+$", "") + given.getFile();
    }

    public static void reportFail(String platform, String slotId, String requestId, String reason) {
        event("fail", platform, slotId, requestId, "reason", reason);
    }

    public static void reportFail(String platform, String slotId, String requestId, int code) {
        reportFail(platform, slotId, requestId, String.valueOf(code));
    }

    /** Reports that a network was asked for an ad. */
    public static void reportRequest(String platform, String slotId, String requestId) {
        event("request", platform, slotId, requestId);
    }

    /** Reports how long a position's auction took, in milliseconds. */
    public static void reportLoadTime(Context context, String posId, int share, String requestId, long millis) {
        event("time", "", posId, requestId, "share", share, "time", millis);
    }

    public static void reportLoaded(String platform, int price, int share, String slotId, String requestId) {
        event("loaded", platform, slotId, requestId, "price", price, "share", share);
    }

    public static void reportShow(Context context, String scene, String platform, String slotId, int price, int share, String extraId, String requestId) {
        event("show", platform, slotId, requestId, "scene", scene, "price", price, "share", share, "extra", extraId);
    }

    public static void reportClick(Context context, String scene, String platform, String slotId, int price, int share, String extraId, String requestId) {
        event("click", platform, slotId, requestId, "scene", scene, "price", price, "share", share, "extra", extraId);
    }

    /** Reports a granted reward, signed by the caller, for the server to credit the user. */
    public void reportReward(Context context, long timestamp, String scene, String userId, String extra, String requestId, String sign) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("appKey", AdConfig.appKey);
        fields.put("timestamp", timestamp);
        fields.put("scene", scene);
        fields.put("userId", userId);
        fields.put("extra", extra);
        fields.put("rid", requestId);
        fields.put("sign", sign);
        post(context, REPORT_URL + "reward", fields, null);
    }

    /**
     * Posts one event report: the SDK's report parameters (AdLog's params and device params), the
     * network, slot and request, then the given name/value pairs.
     */
    static void event(String type, String platform, String slotId, String requestId, Object... pairs) {
        Map<String, Object> fields = new HashMap<>();
        fields.putAll(AdLog.params);
        fields.putAll(AdLog.deviceParams);
        fields.put("appKey", AdConfig.appKey);
        fields.put("plat", platform);
        fields.put("id", slotId);
        fields.put("rid", requestId);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        post(appContext, REPORT_URL + type, fields, null);
    }
}
