/*
 * Stand-in for the app's back end, the task centre's other task families (part of StandinServer,
 * state on AppBackendRoutes.user, rules from standin.json "app"): download trial 27
 * (/api/v2/videodown2/ click, down, index, start, end; "trial"), the download-and-use tasks 30/31
 * (system/videoDownIndex, which AppBackendRoutes hands on for them; "downtasks"), the voice red packet
 * (/api/v2/voice/index), the calendar reminders (system/calendarIndex; "calendar") and the Alipay
 * double cash (alipay/getActivityStatus and createOrder, system/getWxPayCount and payCash; "alipay"),
 * its orders in memory. A finished task's row in the task list (app.tasks) is done. Each refusal
 * comes from a real check of a ticket, sign, time or order.
 */
package standin;

import static standin.AppBackendRoutes.error;
import static standin.AppBackendRoutes.ok;
import static standin.AppBackendRoutes.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskFamilyRoutes {
    public static final String SYSTEM = "/earn/XXlexiaochu/v1/system/";
    public static final String TRIAL = "/api/v2/videodown2/";
    public static final String VOICE = "/api/v2/voice/index";
    public static final String ALIPAY = "/h5/zhhh5/v2/alipay/";

    /** Task 27's reward and trial rule {coin, coupon, budget_coin, budget_coupon, seconds}. */
    public static JSONObject trial;
    /** Tasks 30/31's rewards and use time {coin, coupon, redbag, seconds}, by id. */
    public static JSONObject downTasks;
    /** The Alipay double cash {active, money, cash, watch_count, total_count}. */
    public static JSONObject alipay;
    /** Alipay orders {money, state: unpaid, paid or cashed}, by number. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Set by a test that pays through the PayTask stand-in: Alipay's notice that the next order is paid. */
    public static boolean nextOrderPaid;
    private static JSONArray calendar;
    /** Task 27's trial: its click ticket, whether the app was installed, its start ticket and time. */
    private static String trialTicket, startTicket;
    private static boolean installed;
    private static long startedAt;
    /** The task (30/31) of each download ticket; the voice steps paid on each voice ticket. */
    private static final Map<String, String> downTickets = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> voiceTickets = new ConcurrentHashMap<>();

    static void register(StandinServer server) throws IOException {
        try {
            JSONObject app = server.data.getJSONObject("app");
            trial = new JSONObject(app.getJSONObject("trial").toString());
            downTasks = new JSONObject(app.getJSONObject("downtasks").toString());
            alipay = new JSONObject(app.getJSONObject("alipay").toString());
            calendar = app.getJSONArray("calendar");
        } catch (JSONException e) {
            throw new IOException(StandinServer.DATA_FILE, e);
        }
        orders.clear();
        nextOrderPaid = false;
        downTickets.clear();
        voiceTickets.clear();
        trialTicket = startTicket = null;
        installed = false;
        server.route(TRIAL, exchange -> StandinServer.reply(exchange, 200, trial(exchange.getRequestURI().getPath().substring(TRIAL.length()),
                StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(VOICE, exchange -> StandinServer.reply(exchange, 200, voice(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(SYSTEM + "calendarIndex", exchange -> StandinServer.reply(exchange, 200, calendarIndex(exchange.getRequestMethod())));
        server.route(ALIPAY, exchange -> StandinServer.reply(exchange, 200, alipay(exchange.getRequestURI().getPath().substring(ALIPAY.length()),
                StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route(SYSTEM + "getWxPayCount", exchange -> StandinServer.reply(exchange, 200, wxPayCount()));
        server.route(SYSTEM + "payCash", exchange -> StandinServer.reply(exchange, 200, payCash(StandinServer.params(exchange, StandinServer.body(exchange)))));
    }

    /** Pays coins and coupons to the user. */
    private static void pay(int coin, int coupon) throws JSONException {
        user.put("point", user.optInt("point") + coin).put("coupon", user.optInt("coupon") + coupon);
    }

    /** A finished task's row in the task list is done. */
    private static void done(int taskId) throws JSONException {
        JSONObject row = AppBackendRoutes.task(String.valueOf(taskId));
        if (row != null) {
            row.put("st", 2);
        }
    }

    /** The upper-case hex MD5 of the text, as the app signs. */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Download trial 27, by step: index without a ticket shows the reward {coin, coupon}; click issues
     * the trial's ticket; down records the app's install; index with the click ticket pays the video's
     * coins and, once installed, offers the trial's budget {budget_coin, budget_coupon, time};
     * start issues the trial's start ticket; end with it pays the budget when the app was tried for
     * the rule's seconds, else answers the budget again with the seconds tried.
     */
    private static synchronized String trial(String step, Map<String, String> params) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            String ticket = params.getOrDefault("ticket", "");
            JSONObject budget = new JSONObject().put("budget_coin", trial.getInt("budget_coin"))
                    .put("budget_coupon", trial.getInt("budget_coupon"));
            switch (step) {
                case "click":
                    trialTicket = UUID.randomUUID().toString();
                    installed = false;
                    return ok(new JSONObject().put("ticket", trialTicket));
                case "down":
                    if (trialTicket == null) {
                        return error(40304, "没有进行中的试玩");
                    }
                    installed = true;
                    return ok(new JSONObject());
                case "index":
                    if (!params.containsKey("ticket")) {
                        return ok(new JSONObject().put("coin", trial.getInt("coin")).put("coupon", trial.getInt("coupon")));
                    }
                    if (!ticket.equals(trialTicket)) {
                        return error(40302, "奖励凭证无效");
                    }
                    trialTicket = null;
                    pay(trial.getInt("coin"), trial.getInt("coupon"));
                    JSONObject paid = installed ? budget.put("time", 0) : new JSONObject();
                    return ok(paid.put("coin", trial.getInt("coin")).put("coupon", trial.getInt("coupon")));
                case "start":
                    if (!installed) {
                        return error(40304, "没有进行中的试玩");
                    }
                    startTicket = UUID.randomUUID().toString();
                    startedAt = System.currentTimeMillis();
                    return ok(new JSONObject().put("ticket", startTicket));
                case "end":
                    if (!ticket.equals(startTicket)) {
                        return error(40302, "奖励凭证无效");
                    }
                    long tried = (System.currentTimeMillis() - startedAt) / 1000;
                    if (tried < trial.getInt("seconds")) {
                        return ok(budget.put("time", tried));
                    }
                    startTicket = null;
                    installed = false;
                    pay(trial.getInt("budget_coin"), trial.getInt("budget_coupon"));
                    done(27);
                    return ok(new JSONObject().put("coin", trial.getInt("budget_coin")));
                default:
                    return error(40400, "没有这个接口");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Download-and-use tasks 30/31: without a ticket, the task's reward {coin, coupon} and a new
     * ticket; with the ticket, the watched video's tid and the app's use time t (ms), the task's
     * coins and red packet once t reaches its seconds, else {time: seconds used}.
     */
    static synchronized String videoDownIndex(Map<String, String> params) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            String id = params.getOrDefault("id", "");
            JSONObject task = downTasks.optJSONObject(id);
            if (task == null) {
                return error(40400, "任务不存在");
            }
            String ticket = params.get("ticket");
            if (ticket == null) {
                ticket = UUID.randomUUID().toString();
                downTickets.put(ticket, id);
                return ok(new JSONObject().put("coin", task.getInt("coin")).put("coupon", task.getInt("coupon")).put("ticket", ticket));
            }
            if (!id.equals(downTickets.get(ticket))) {
                return error(40302, "奖励凭证无效");
            }
            if (params.getOrDefault("tid", "").isEmpty()) {
                return error(40001, "没有看完视频");
            }
            long used = Long.parseLong(params.getOrDefault("t", "0"));
            if (used < task.getInt("seconds") * 1000L) {
                return ok(new JSONObject().put("time", used / 1000));
            }
            downTickets.remove(ticket);
            pay(task.getInt("coin"), task.getInt("coupon"));
            done(Integer.parseInt(id));
            AppBackendRoutes.addCash(user, task.getDouble("redbag"));
            return ok(new JSONObject().put("coin", task.getInt("coin")).put("redbag", task.getDouble("redbag")));
        } catch (JSONException | NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * The voice red packet: a GET issues its ticket; each step's POST (stepnum, tagid, icpm, ticket,
     * sign = MD5 of tagid + icpm) pays the step once, as the ad offered it: round(5 * icpm) coins,
     * and round(0.4 * icpm) coupons when icpm is above 10.
     */
    private static synchronized String voice(Map<String, String> params) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            if (!params.containsKey("stepnum")) {
                String ticket = UUID.randomUUID().toString();
                voiceTickets.put(ticket, new JSONArray());
                return ok(new JSONObject().put("ticket", ticket));
            }
            JSONArray steps = voiceTickets.get(params.getOrDefault("ticket", ""));
            if (steps == null) {
                return error(40302, "奖励凭证无效");
            }
            if (!md5(params.get("tagid") + params.get("icpm")).equals(params.get("sign"))) {
                return error(40310, "签名错误");
            }
            String step = params.get("tagid") + "#" + params.get("stepnum");
            if (steps.toString().contains("\"" + step + "\"")) {
                return error(40311, "这一步已经领过了");
            }
            steps.put(step);
            double icpm = Double.parseDouble(params.get("icpm"));
            int coin = (int) Math.round(5 * icpm);
            int coupon = icpm > 10 ? (int) Math.round(0.4 * icpm) : 0;
            pay(coin, coupon);
            return ok(new JSONObject().put("coin", coin).put("coupon", coupon).put("message", "第" + params.get("stepnum") + "步奖励已到账"));
        } catch (JSONException | NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /** The calendar reminders {data: [...]}; a POST (the reminders written) finishes the calendar task 3. */
    private static synchronized String calendarIndex(String method) throws IOException {
        try {
            if (user == null) {
                return error(40100, "请先登录");
            }
            JSONObject row = AppBackendRoutes.task("3");
            if ("POST".equals(method) && row != null) {
                row.put("st", 2);
            }
            return ok(new JSONObject().put("data", calendar));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * The Alipay double cash: getActivityStatus {status: "true"} while it runs for the user (until
     * an order of theirs is cashed); createOrder, its fields signed (lower-case MD5 of the form
     * before sign), an unpaid order {order_num, body: the order string for Alipay}.
     */
    private static synchronized String alipay(String step, Map<String, String> params) throws IOException {
        try {
            if (user == null || !user.getString("uuid").equals(params.get("userid"))) {
                return error(40100, "请先登录");
            }
            if (step.equals("getActivityStatus")) {
                boolean cashed = orders.values().stream().anyMatch(order -> "cashed".equals(order.optString("state")));
                return ok(new JSONObject().put("status", String.valueOf(alipay.getBoolean("active") && !cashed)));
            }
            if (!step.equals("createOrder")) {
                return error(40400, "没有这个接口");
            }
            String form = "userid=" + params.get("userid") + "&money=" + params.get("money") + "&pricetype=" + params.get("pricetype")
                    + "&channel=" + params.get("channel") + "&code=" + params.get("code") + "&signType=" + params.get("signType");
            if (!md5(form).toLowerCase().equals(params.get("sign"))) {
                return error(40310, "签名错误");
            }
            String number = "SS" + System.nanoTime();
            orders.put(number, new JSONObject().put("money", alipay.getString("money")).put("state", nextOrderPaid ? "paid" : "unpaid"));
            nextOrderPaid = false;
            return ok(new JSONObject().put("order_num", number).put("body", "app_id=standin&out_trade_no=" + number
                    + "&total_amount=" + alipay.getString("money") + "&subject=double_cash"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The videos watched and needed for the double cash {is_status, watch_count, total_count}. */
    private static String wxPayCount() throws IOException {
        try {
            return user == null ? error(40100, "请先登录") : ok(new JSONObject().put("is_status", "true")
                    .put("watch_count", alipay.getInt("watch_count")).put("total_count", alipay.getInt("total_count")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The double cash of a paid order, once, to the user's cash {amount, status: 1 paying}. */
    private static synchronized String payCash(Map<String, String> params) throws IOException {
        try {
            JSONObject order = orders.get(params.getOrDefault("order_num", ""));
            if (user == null || order == null) {
                return error(40400, "订单不存在");
            }
            if (!"paid".equals(order.getString("state"))) {
                return error(40371, "cashed".equals(order.getString("state")) ? "已经领取过了" : "订单未支付");
            }
            order.put("state", "cashed");
            AppBackendRoutes.addCash(user, alipay.getDouble("cash"));
            return ok(new JSONObject().put("amount", alipay.getString("cash")).put("status", 1));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
