/*
 * Stand-in for the app's back end (part of StandinServer): holds the signed-in user in memory
 * (from standin.json "app.user") and answers the user-info request, plus the avatar image that the
 * user's "avatar" path names on this server; the group red packets ("app.qun"), claimed once each
 * for the user's coins; the reward report that a ticketed reward video makes; and the daily sign-in
 * ("app.signin": its coins and the video task that goes with it).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class AppBackendRoutes {
    public static final String USER_INFO = "/earn/XXlexiaochu/v1/system/userInfo";
    public static final String QUN = "/api/v2/qun/index";
    public static final String VIDEO_REWARD = "/earn/XXlexiaochu/v1/system/videoReward";
    public static final String SIGN_IN = "/earn/XXlexiaochu/v1/system/qiandao";

    /** The signed-in user; null when nobody is signed in. */
    public static JSONObject user;
    /** The group red packets ({id, adv, coin, state}; state 1 once claimed). */
    public static JSONArray qun;
    /** The sign-in's reward {coin, taskid}. */
    static JSONObject signin;
    /** The reward ({reward, redbag}) of each ticket issued and not yet reported. */
    public static final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();

    static void register(StandinServer server) throws IOException {
        try {
            JSONObject app = server.data.getJSONObject("app");
            user = new JSONObject(app.getJSONObject("user").toString());
            qun = new JSONArray(app.getJSONArray("qun").toString());
            signin = app.getJSONObject("signin");
        } catch (JSONException e) {
            throw new IOException(StandinServer.DATA_FILE, e);
        }
        tickets.clear();
        server.route(USER_INFO, exchange -> StandinServer.reply(exchange, 200, userInfo(server.url())));
        server.route("/static/avatar/", AppBackendRoutes::avatar);
        server.route(QUN, exchange -> StandinServer.reply(exchange, 200, qun(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(SIGN_IN, exchange -> StandinServer.reply(exchange, 200, signIn()));
        server.route(VIDEO_REWARD, exchange -> StandinServer.reply(exchange, 200, videoReward(StandinServer.params(exchange, StandinServer.body(exchange)))));
    }

    /** Issues a ticket whose report pays the given coins and red packet (yuan). */
    public static String ticket(int reward, double redbag) {
        String ticket = UUID.randomUUID().toString();
        try {
            tickets.put(ticket, new JSONObject().put("reward", reward).put("redbag", redbag));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ticket;
    }

    static String ok(JSONObject result) throws JSONException {
        return new JSONObject().put("code", 200).put("message", "ok").put("result", result).toString();
    }

    static String error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).toString();
    }

    /**
     * Without id: the packets {item:[{id,state,adv}], status}; with id: claims that packet for the
     * user, {status, coin}. status is 1 while an unclaimed packet is left, else 0.
     */
    private static synchronized String qun(Map<String, String> params) throws IOException {
        try {
            if (!params.containsKey("id")) {
                JSONArray items = new JSONArray();
                for (int i = 0; i < qun.length(); i++) {
                    JSONObject packet = qun.getJSONObject(i);
                    items.put(new JSONObject().put("id", packet.getInt("id")).put("state", packet.getInt("state")).put("adv", packet.getInt("adv")));
                }
                return ok(new JSONObject().put("item", items).put("status", openPackets()));
            }
            if (user == null) {
                return error(40100, "请先登录");
            }
            JSONObject packet = null;
            for (int i = 0; i < qun.length(); i++) {
                if (params.get("id").equals(String.valueOf(qun.getJSONObject(i).getInt("id")))) {
                    packet = qun.getJSONObject(i);
                }
            }
            if (packet == null) {
                return error(40400, "红包不存在");
            }
            if (packet.getInt("state") != 0) {
                return error(40301, "这个红包已经领过了");
            }
            packet.put("state", 1);
            user.put("point", user.optInt("point") + packet.getInt("coin"));
            return ok(new JSONObject().put("status", openPackets()).put("coin", packet.getInt("coin")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static int openPackets() throws JSONException {
        for (int i = 0; i < qun.length(); i++) {
            if (qun.getJSONObject(i).getInt("state") == 0) {
                return 1;
            }
        }
        return 0;
    }

    /** A reward video's report: the ticket's reward, paid to the user once, {reward, redbag}. */
    private static synchronized String videoReward(Map<String, String> params) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            if (params.getOrDefault("tid", "").isEmpty()) {
                return error(40001, "没有看完视频");
            }
            String byItsSlot = WithdrawRoutes.lowBalanceVideo(params);
            if (byItsSlot != null) {
                return byItsSlot;
            }
            JSONObject reward = tickets.remove(params.getOrDefault("ticket", ""));
            if (reward == null) {
                return error(40302, "奖励凭证无效");
            }
            user.put("point", user.optInt("point") + reward.getInt("reward"));
            user.put("cash_balance", user.optDouble("cash_balance", 0) + reward.getDouble("redbag"));
            return ok(reward);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Signs the user in for today (sign_in_status 1, one more of sign_in_days) and pays the sign-in's
     * coins: {coin, days, taskid}; code 40303 when already signed in today.
     */
    private static synchronized String signIn() throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            if (user.optInt("sign_in_status") == 1) {
                return error(40303, "今天已经签到过了");
            }
            user.put("sign_in_status", 1).put("sign_in_days", user.optInt("sign_in_days") + 1);
            user.put("point", user.optInt("point") + signin.getInt("coin"));
            return ok(new JSONObject().put("coin", signin.getInt("coin")).put("days", user.getInt("sign_in_days"))
                    .put("taskid", signin.getInt("taskid")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The user's fields, the avatar as a URL on this server; code 40100 when nobody is signed in. */
    private static String userInfo(String serverUrl) throws IOException {
        JSONObject signedIn = user;
        try {
            if (signedIn == null) {
                return error(40100, "请先登录");
            }
            JSONObject result = new JSONObject(signedIn.toString());
            result.put("balance", BigDecimal.valueOf(signedIn.optInt("point")).divide(BigDecimal.valueOf(WithdrawRoutes.withdraw.getInt("rate"))));
            return ok(result.put("avatar", serverUrl + signedIn.getString("avatar")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A solid square in the colour that the file name gives as hex, e.g. /static/avatar/ff8a3d.png. */
    private static void avatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(name, 16)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
