/*
 * Stand-in for the XQM mediation SDK's servers (part of StandinServer): the strategy server
 * (/v2/open/app) answers a known app id and key from standin.json's "xqm.apps" with the app's
 * strategy {code:0, data}, an unknown id or a wrong key with code 1001; the tracking and data
 * servers (/v2/open/tk, /v2/open/da) take the SDK's reports, kept in reports as "tk <event>" or
 * "da <type>".
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XqmRoutes {
    /** The reports received, as "tk <event number>" or "da <type>". */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    static void register(StandinServer server) {
        JSONObject apps = server.data.optJSONObject("xqm").optJSONObject("apps");
        reports.clear();
        server.route("/v2/open/app", exchange -> StandinServer.reply(exchange, 200, strategy(apps, StandinServer.body(exchange))));
        server.route("/v2/open/tk", exchange -> StandinServer.reply(exchange, 200, report("tk", StandinServer.body(exchange))));
        server.route("/v2/open/da", exchange -> StandinServer.reply(exchange, 200, report("da", StandinServer.body(exchange))));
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

    private static String report(String server, String body) throws IOException {
        try {
            reports.add(server + " " + new JSONObject(body).opt("type"));
            return new JSONObject().put("code", 0).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
