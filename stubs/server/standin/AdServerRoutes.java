/*
 * Stand-in for the CJ ad server (api.adserver.example, api.adhost.example): /app/map answers an app
 * key with the ad networks it starts, /ad/map a position with its waterfall and bid lists, /ad/mat a
 * position with its own ("sup") material, /ad/feed a feed position's ads (for app.ad.request's
 * AdRequestManager), all from standin.json's "cj" data; /media/<rrggbb>.png the materials' images as
 * solid squares; /api/report/ takes the
 * SDK's event reports (kept in StandinServer.adReports as "<event> <plat>").
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;

final class AdServerRoutes {
    private final JSONObject apps;
    private final JSONObject positions;
    private final JSONObject materials;
    private final JSONObject feeds;

    private AdServerRoutes(JSONObject cj) {
        this.apps = cj.optJSONObject("apps");
        this.positions = cj.optJSONObject("positions");
        this.materials = cj.optJSONObject("materials");
        this.feeds = cj.optJSONObject("feeds");
    }

    static void register(StandinServer server) {
        AdServerRoutes routes = new AdServerRoutes(server.data.optJSONObject("cj"));
        server.route("/app/map", exchange -> StandinServer.reply(exchange, 200, routes.appMap(StandinServer.body(exchange))));
        server.route("/ad/map", exchange -> StandinServer.reply(exchange, 200, routes.adMap(StandinServer.body(exchange))));
        server.route("/ad/mat", exchange -> StandinServer.reply(exchange, 200, routes.adMat(StandinServer.body(exchange))));
        server.route("/ad/feed", exchange -> StandinServer.reply(exchange, 200, routes.adFeed(StandinServer.body(exchange))));
        server.route("/media/", AppBackendRoutes::square);
        server.route("/api/report/", exchange -> StandinServer.reply(exchange, 200,
                routes.report(server, exchange.getRequestURI().getPath(), StandinServer.body(exchange))));
    }

    /**
     * A position's config for a known app key: its waterfall (data) and bid lists of
     * {plat,sort,id,token}, concurrency (con), media share (mId), load timeout, SIM rule (lns),
     * supply fallback (fp) and a new request id (rId); code 1001 for an unknown app key, 1002 for an
     * unknown position.
     */
    private String adMap(String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            // The SDK sends its app key under a name spelt with the Kelvin sign.
            if (!apps.has(request.optString("app\u212aey"))) {
                return new JSONObject().put("code", 1001).put("message", "appKey不存在").toString();
            }
            JSONObject position = positions.optJSONObject(request.optString("advertId"));
            if (position == null) {
                return new JSONObject().put("code", 1002).put("message", "广告位不存在：" + request.optString("advertId")).toString();
            }
            JSONObject answer = new JSONObject(position.toString()).put("code", 1).put("message", "ok");
            return answer.put("rId", UUID.randomUUID().toString().replace("-", "")).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A position's own material for a known app key, or code 1004 when it has none. */
    private String adMat(String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            JSONObject material = materials.optJSONObject(request.optString("adKey"));
            if (!apps.has(request.optString("appKey")) || material == null) {
                return new JSONObject().put("code", 1004).put("message", "无素材").toString();
            }
            return new JSONObject().put("code", 1).put("message", "ok").put("data", material).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * A feed position's ads (standin.json's cj.feeds), the page-th batch of at most count; code 1002
     * for an unknown position.
     */
    private String adFeed(String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            JSONArray ads = feeds.optJSONArray(request.optString("posId"));
            if (ads == null) {
                return new JSONObject().put("code", 1002).put("message", "广告位不存在：" + request.optString("posId")).toString();
            }
            JSONArray batch = new JSONArray();
            int count = request.optInt("count");
            for (int i = request.optInt("page") * count; i < ads.length() && batch.length() < count; i++) {
                batch.put(ads.get(i));
            }
            return new JSONObject().put("code", 1).put("message", "ok").put("data", batch).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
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

    /** Takes an event report from a known app, or an own ad's show or click (which names no app). */
    private String report(StandinServer server, String path, String body) throws IOException {
        try {
            JSONObject report = new JSONObject(body);
            server.adReports.add(path.substring("/api/report/".length()) + " " + report.optString("plat"));
            boolean known = apps.has(report.optString("appKey")) || report.has("advId");
            return new JSONObject().put("code", known ? 1 : 1001).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
