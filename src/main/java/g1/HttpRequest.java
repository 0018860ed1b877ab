package g1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's HTTP sender. request() sends on a background thread (a form body for POST) and hands
 * the JSON answer, as ArrayMaps and Lists, to the callback on the main thread. When the system
 * property backend.url is set, it replaces the URL's scheme and host.
 */
public class HttpRequest {
    private final Context context;
    private final HttpCallback callback;
    private final String method;

    public HttpRequest(Context context, HttpCallback callback) {
        this(context, callback, "POST");
    }

    public HttpRequest(Context context, HttpCallback callback, String method) {
        this.context = context;
        this.callback = callback;
        this.method = method;
    }

    public void request(final String url, final String body) {
        new Thread(() -> {
            ArrayMap<String, Object> answer = null;
            try {
                answer = (ArrayMap<String, Object>) toValue(new JSONObject(fetch(url, body)));
            } catch (IOException | JSONException | RuntimeException e) {
                Log.w("HttpRequest", url, e);
            }
            final ArrayMap<String, Object> map = answer;
            new Handler(Looper.getMainLooper()).post(() -> deliver(map));
        }, "HttpRequest").start();
    }

    private void deliver(ArrayMap<String, Object> answer) {
        if (callback == null) {
            return;
        }
        if (answer == null) {
            callback.onError();
        } else if ("200".equals(String.valueOf(answer.get("code")))) {
            Object result = answer.get("result");
            callback.onSuccess(result instanceof ArrayMap ? (ArrayMap<String, Object>) result : answer);
        } else {
            callback.onFail(answer, context);
        }
        callback.onFinish();
    }

    private String fetch(String url, String body) throws IOException {
        String backend = System.getProperty("backend.url");
        if (backend != null && !backend.isEmpty()) {
            URI uri = URI.create(url);
            url = backend + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                if (body != null) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
        }
        try (InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            ArrayMap<String, Object> map = new ArrayMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
