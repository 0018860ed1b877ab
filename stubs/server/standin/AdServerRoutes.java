/*
 * Stand-in for the CJ ad server (api.adserver.example): /app/map answers an app key with the ad
 * networks it starts, from standin.json's "cj" data; /api/report/ takes the SDK's event reports.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class AdServerRoutes {
    private final JSONObject apps;

    private AdServerRoutes(JSONObject apps) {
        this.apps = apps;
    }

    static void register(StandinServer server) {
        AdServerRoutes routes = new AdServerRoutes(server.data.optJSONObject("cj").optJSONObject("apps"));
        server.route("/app/map", exchange -> StandinServer.reply(exchange, 200, routes.appMap(StandinServer.body(exchange))));
        server.route("/api/report/", exchange -> StandinServer.reply(exchange, 200, routes.report(StandinServer.body(exchange))));
    }

    /** The networks of a known app key, or code 1001 with a message for an unknown one. */
    private String appMap(String body) throws IOException {
        try {
            String appKey = new JSONObject(body).optString("appKey");
            JSONObject app = apps.optJSONObject(appKey);
            if (app == null) {
                return new JSONObject().put("code", 1001).put("message", "appKey不存在：" + appKey).toString();
            }
            return new JSONObject().put("code", 1).put("message", "ok").put("ls", app.optInt("ls"))
                    .put("data", app.getJSONArray("data")).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Takes an event report from a known app. */
    private String report(String body) throws IOException {
        try {
            boolean known = apps.has(new JSONObject(body).optString("appKey"));
            return new JSONObject().put("code", known ? 1 : 1001).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
