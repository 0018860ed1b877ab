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
import java.math.RoundingMode;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class AppBackendRoutes {
    public static final String USER_INFO = "/earn/XXlexiaochu/v1/system/userInfo";
    public static final String QUN = "/api/v2/qun/index";
    public static final String VIDEO_REWARD = "/earn/XXlexiaochu/v1/system/videoReward";
    public static final String SIGN_IN = "/earn/XXlexiaochu/v1/system/qiandao";
    public static final String ZHUAN_INDEX = "/earn/XXlexiaochu/v1/system/zhuanIndex";
    public static final String ZHUAN_DONE = "/earn/XXlexiaochu/v1/system/zhuanDone";
    public static final String ZHUAN_VIDEO = "/earn/XXlexiaochu/v1/system/zhuanVideo";
    public static final String VIDEO_DOWN_INDEX = "/earn/XXlexiaochu/v1/system/videoDownIndex";
    public static final String LINKS = "/api/v2/zhuan/";
    /** The fields of a task that the task list answers. */
    private static final String[] TASK_FIELDS = {"id", "title", "desc", "jinbi", "redbag", "high", "rate", "text", "time"};

    /** The signed-in user; null when nobody is signed in. */
    public static JSONObject user;
    /** The group red packets ({id, adv, coin, state}; state 1 once claimed). */
    public static JSONArray qun;
    /** The sign-in's reward {coin, taskid}. */
    static JSONObject signin;
    /**
     * The task centre's tasks, st as the user's state (0 to do, 1 done and to claim, 2 claimed or
     * finished); task 9's rate "a$b" counts its videos paid.
     */
    public static JSONArray tasks;
    /** The links of /api/v2/zhuan/<name>. */
    static JSONObject links;
    /** The task of each video-trial ticket issued and not yet reported. */
    static final Map<String, Integer> trialTickets = new ConcurrentHashMap<>();
    /** The reward ({reward, redbag}) of each ticket issued and not yet reported. */
    public static final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();

    static void register(StandinServer server) throws IOException {
        try {
            JSONObject app = server.data.getJSONObject("app");
            user = new JSONObject(app.getJSONObject("user").toString());
            qun = new JSONArray(app.getJSONArray("qun").toString());
            signin = app.getJSONObject("signin");
            tasks = new JSONArray(app.getJSONArray("tasks").toString());
            links = app.getJSONObject("links");
        } catch (JSONException e) {
            throw new IOException(StandinServer.DATA_FILE, e);
        }
        tickets.clear();
        trialTickets.clear();
        server.route(USER_INFO, exchange -> StandinServer.reply(exchange, 200, userInfo(server.url())));
        server.route("/static/avatar/", AppBackendRoutes::square);
        server.route(QUN, exchange -> StandinServer.reply(exchange, 200, qun(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(SIGN_IN, exchange -> StandinServer.reply(exchange, 200, signIn()));
        server.route(ZHUAN_INDEX, exchange -> StandinServer.reply(exchange, 200, zhuanIndex("POST".equals(exchange.getRequestMethod()))));
        server.route(ZHUAN_DONE, exchange -> StandinServer.reply(exchange, 200, zhuanDone(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(ZHUAN_VIDEO, exchange -> StandinServer.reply(exchange, 200, zhuanVideo()));
        server.route(VIDEO_DOWN_INDEX, exchange -> StandinServer.reply(exchange, 200, videoDownIndex(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(LINKS, exchange -> StandinServer.reply(exchange, 200, link(exchange.getRequestURI().getPath().substring(LINKS.length()))));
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

    /** Adds yuan (negative to take) to the user's cash_balance, kept exact in cents as money is. */
    static void addCash(JSONObject user, double yuan) throws JSONException {
        BigDecimal cash = BigDecimal.valueOf(user.optDouble("cash_balance", 0)).add(BigDecimal.valueOf(yuan));
        user.put("cash_balance", cash.setScale(2, RoundingMode.HALF_UP).doubleValue());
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
            addCash(user, reward.getDouble("redbag"));
            Object task = reward.remove("task");
            if (task != null) {
                countVideo(task(String.valueOf(task)));
            }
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

    static JSONObject task(String id) throws JSONException {
        for (int i = 0; i < tasks.length(); i++) {
            if (String.valueOf(tasks.getJSONObject(i).getInt("id")).equals(id)) {
                return tasks.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The task list {items}: for a signed-in user (a POST) with the user's states, the sign-in (10)
     * done once signed in today; logged out (a GET) every task to do.
     */
    private static synchronized String zhuanIndex(boolean signedIn) throws IOException {
        try {
            JSONArray items = new JSONArray();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                JSONObject item = new JSONObject();
                for (String field : TASK_FIELDS) {
                    item.putOpt(field, task.opt(field));
                }
                int st = task.getInt("st");
                if (task.getInt("id") == 10 && user != null) {
                    st = user.optInt("sign_in_status") == 1 ? 2 : 0;
                }
                items.put(item.put("st", signedIn && user != null ? st : 0));
            }
            return ok(new JSONObject().put("items", items));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Claims a done task (st 1) for the user: its coins (jinbi) and red packet, the task then st 2;
     * {double, coin, redbag, ticket}. Code 40304 for a task not done or claimed already.
     */
    private static synchronized String zhuanDone(Map<String, String> params) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            JSONObject task = task(params.getOrDefault("id", ""));
            if (task == null) {
                return error(40400, "任务不存在");
            }
            if (task.getInt("st") != 1) {
                return error(40304, "任务未完成或奖励已领取");
            }
            task.put("st", 2);
            double redbag = task.optDouble("redbag", 0);
            user.put("point", user.optInt("point") + task.getInt("jinbi"));
            addCash(user, redbag);
            return ok(new JSONObject().put("double", task.optInt("double")).put("coin", task.getInt("jinbi"))
                    .put("redbag", redbag).put("ticket", ""));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Task 9: a ticket for one reward video, {ticket, double}, whose report pays the task's "video"
     * reward and counts towards its rate; code 40310 once its videos are all watched.
     */
    private static synchronized String zhuanVideo() throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            JSONObject task = task("9");
            if (task.getInt("st") != 0) {
                return error(40310, "今天的视频任务已完成");
            }
            JSONObject video = task.getJSONObject("video");
            String ticket = ticket(video.getInt("reward"), video.getDouble("redbag"));
            tickets.get(ticket).put("task", 9);
            return ok(new JSONObject().put("ticket", ticket).put("double", task.optInt("double")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** One more video of the task's rate "a$b" paid; with all b, the task is done (st 1). */
    private static void countVideo(JSONObject task) throws JSONException {
        String[] rate = task.getString("rate").split("\\$");
        int watched = Integer.parseInt(rate[0]) + 1;
        task.put("rate", watched + "$" + rate[1]);
        if (watched >= Integer.parseInt(rate[1])) {
            task.put("st", 1);
        }
    }

    /**
     * A video trial (tasks 6, 11, 13). Without a ticket: the trial's reward and a ticket for it,
     * {coin, coupon, ticket}. With the ticket and the video's tid: pays the coins once, the task then
     * finished, {coin}; code 40302 for a ticket not issued for that task or used.
     */
    private static synchronized String videoDownIndex(Map<String, String> params) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            String id = params.getOrDefault("id", "");
            if (TaskFamilyRoutes.downTasks.has(id)) {
                return TaskFamilyRoutes.videoDownIndex(params);
            }
            JSONObject task = task(id);
            if (task == null) {
                return error(40400, "任务不存在");
            }
            if (!params.containsKey("ticket")) {
                if (task.getInt("st") != 0) {
                    return error(40304, "任务已完成");
                }
                String ticket = UUID.randomUUID().toString();
                trialTickets.put(ticket, task.getInt("id"));
                return ok(new JSONObject().put("coin", task.getInt("jinbi")).put("coupon", task.optInt("coupon")).put("ticket", ticket));
            }
            if (params.getOrDefault("tid", "").isEmpty()) {
                return error(40001, "没有看完视频");
            }
            Integer ticketTask = trialTickets.get(params.get("ticket"));
            if (ticketTask == null || ticketTask != task.getInt("id")) {
                return error(40302, "奖励凭证无效");
            }
            trialTickets.remove(params.get("ticket"));
            task.put("st", 2);
            user.put("point", user.optInt("point") + task.getInt("jinbi"));
            return ok(new JSONObject().put("coin", task.getInt("jinbi")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** /api/v2/zhuan/aliaaa and /mt: {url}, the link the task opens. */
    private static String link(String name) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            return links.has(name) ? ok(new JSONObject().put("url", links.getString(name))) : error(40400, "没有这个链接");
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

    /**
     * A solid square in the colour that the file name gives as hex, e.g. /static/avatar/ff8a3d.png;
     * the avatars here and the ad materials' images (AdServerRoutes' /media/).
     */
    static void square(HttpExchange exchange) throws IOException {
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
