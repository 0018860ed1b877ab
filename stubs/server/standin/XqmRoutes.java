/*
 * Stand-in for the XQM mediation SDK's servers (part of StandinServer): the strategy server
 * (/v2/open/app) answers a known app id and key from standin.json's "xqm.apps" with the app's
 * strategy {code:0, data}, an unknown id or a wrong key with code 1001; the tracking and data
 * servers (/v2/open/tk, /v2/open/da) take the SDK's reports, kept in StandinServer.adReports as
 * "tk <event>" or "da <type>".
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class XqmRoutes {
    static void register(StandinServer server) {
        JSONObject apps = server.data.optJSONObject("xqm").optJSONObject("apps");
        server.route("/v2/open/app", exchange -> StandinServer.reply(exchange, 200, strategy(apps, StandinServer.body(exchange))));
        server.route("/v2/open/tk", exchange -> StandinServer.reply(exchange, 200, report(server, "tk", StandinServer.body(exchange))));
        server.route("/v2/open/da", exchange -> StandinServer.reply(exchange, 200, report(server, "da", StandinServer.body(exchange))));
    }

    private static String strategy(JSONObject apps, String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            JSONObject app = apps.optJSONObject(request.optString("app_id"));
            if (app == null || !app.optString("key").equals(request.optString("app_key"))) {
                return new JSONObject().put("code", 1001).put("msg", "app id or app key not exist").toString();
            }
            return new JSONObject().put("code", 0).put("msg", "ok").put("data", app.getJSONObject("strategy")).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String report(StandinServer server, String kind, String body) throws IOException {
        try {
            server.adReports.add(kind + " " + new JSONObject(body).opt("type"));
            return new JSONObject().put("code", 0).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
