/*
 * Stand-in for the app's back end, its withdrawal part (part of StandinServer, state on
 * AppBackendRoutes.user): the withdrawal page and the WeChat withdrawal (system/cashUnion GET/POST),
 * the JD withdrawal (jd/cashJdpay) behind JD's authorisation (a stand-in for JD's OAuth page,
 * jd/oauth/authorize, redirecting to the app's scheme with a code; jd/jbOauthCallBack takes it), the
 * risk report (system/getRiskWithDrawal), the download gate's install report (system/installAppInfo)
 * and its APK (/static/apk/, bytes from the data file), all from standin.json "app.withdraw". Each
 * refusal code comes from a real check of the user's state against the item.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WithdrawRoutes {
    public static final String CASH = "/earn/XXlexiaochu/v1/system/cashUnion";
    public static final String JD_CASH = "/earn/XXlexiaochu/v1/jd/cashJdpay";
    public static final String JD_AUTHORIZE = "/earn/XXlexiaochu/v1/jd/oauth/authorize";

    /** The withdrawal data: page fields, items_1 (coins), items_2 (red packets), daoliu, video. */
    public static JSONObject withdraw;
    /** The withdrawals paid ("wx|jd <pos> <amount>") and the risk reports' amounts. */
    public static final List<String> paid = new CopyOnWriteArrayList<>();
    public static final List<String> risks = new CopyOnWriteArrayList<>();
    private static final Set<String> jdCodes = ConcurrentHashMap.newKeySet();

    static void register(StandinServer server) throws IOException {
        try {
            withdraw = new JSONObject(server.data.getJSONObject("app").getJSONObject("withdraw").toString());
        } catch (JSONException e) {
            throw new IOException(StandinServer.DATA_FILE, e);
        }
        paid.clear();
        risks.clear();
        jdCodes.clear();
        server.route(CASH, exchange -> StandinServer.reply(exchange, 200, "GET".equals(exchange.getRequestMethod())
                ? page(server.url()) : cash(false, StandinServer.params(exchange, StandinServer.body(exchange)), server.url())));
        server.route(JD_CASH, exchange -> StandinServer.reply(exchange, 200, cash(true, StandinServer.params(exchange, StandinServer.body(exchange)), server.url())));
        server.route("/earn/XXlexiaochu/v1/jd/postAouth", exchange -> StandinServer.reply(exchange, 200, postAouth()));
        server.route(JD_AUTHORIZE, WithdrawRoutes::authorize);
        server.route("/earn/XXlexiaochu/v1/jd/jbOauthCallBack", exchange -> StandinServer.reply(exchange, 200, jdCallback(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route("/earn/XXlexiaochu/v1/system/getRiskWithDrawal", exchange -> StandinServer.reply(exchange, 200, risk(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route("/earn/XXlexiaochu/v1/system/installAppInfo", exchange -> StandinServer.reply(exchange, 200, installed(StandinServer.params(exchange, StandinServer.body(exchange)))));
        server.route("/static/apk/", WithdrawRoutes::apk);
    }

    /** The page: switches, the WeChat row, the tip, the user's figures and both item lists. */
    private static synchronized String page(String serverUrl) throws IOException {
        JSONObject user = AppBackendRoutes.user;
        try {
            if (user == null) {
                return AppBackendRoutes.error(40100, "请先登录");
            }
            JSONObject result = new JSONObject();
            for (String key : new String[] {"is_open_jd", "is_two_pay", "caref_tip", "items_1", "items_2"}) {
                result.put(key, withdraw.get(key));
            }
            for (String key : new String[] {"has_wechat", "nickname", "point", "cash_balance", "sign_in_days", "sign_in_status", "eliminate_c"}) {
                result.put(key, user.get(key));
            }
            return AppBackendRoutes.ok(result.put("avatar", serverUrl + user.getString("avatar")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * A withdrawal of the item of list pos ("1" coins, "2" red packets) whose jine is amount, paid
     * to WeChat or (jd) JD when every condition of the item holds: {amount, status, group_url} or,
     * for JD, {amount, status, doubleUrl}; the balance is taken off.
     */
    private static synchronized String cash(boolean jd, Map<String, String> params, String serverUrl) throws IOException {
        JSONObject user = AppBackendRoutes.user;
        try {
            if (user == null) {
                return AppBackendRoutes.error(40100, "请先登录");
            }
            if (!jd && user.optInt("has_wechat") != 1) {
                return AppBackendRoutes.error(40306, "请先绑定提现微信号");
            }
            if (jd && !user.optBoolean("jd_auth")) {
                String url = serverUrl + JD_AUTHORIZE + "?state=" + UUID.randomUUID();
                return new JSONObject().put("code", 161101).put("message", "请先授权").put("result", new JSONObject().put("url", url)).toString();
            }
            String pos = params.getOrDefault("pos", "");
            JSONArray items = withdraw.optJSONArray("items_" + pos);
            JSONObject item = null;
            for (int i = 0; items != null && i < items.length(); i++) {
                if (same(items.getJSONObject(i).getString("jine"), params.get("amount"))) {
                    item = items.getJSONObject(i);
                }
            }
            if (item == null) {
                return AppBackendRoutes.error(40306, "该金额暂不可提现");
            }
            if (item.has("num") && item.getInt("num") <= 0) {
                return AppBackendRoutes.error(40306, "今日该金额的提现次数已用完");
            }
            String cond = item.optString("cond_type");
            if ("other".equals(cond) && (user.optInt("sign_in_status") == 0 || user.optInt("sign_in_days") < item.getInt("cond"))) {
                return refuse(40305, user.optInt("sign_in_status") == 0 ? "今日还未签到，请先签到" : "需连续签到" + item.getInt("cond") + "天", null);
            }
            if ("eliminate".equals(cond) && user.optInt("eliminate_c") < item.getInt("cond")) {
                return refuse(40361, "还差" + (item.getInt("cond") - user.optInt("eliminate_c")) + "关，去完成任务吧", null);
            }
            if (item.has("vdown_id") && !taskDone(item.getInt("vdown_id"))) {
                if ("must".equals(item.optString("vdown"))) {
                    return refuse(40360, "完成试玩任务后即可提现", new JSONObject().put("vdown_id", item.getInt("vdown_id")).put("message", "完成试玩任务后即可提现"));
                }
                if (!"1".equals(params.get("ban"))) {
                    return refuse(40362, "完成任务可多得" + item.getString("money") + "元", new JSONObject().put("vdown_id", item.getInt("vdown_id")).put("money", item.getString("money")));
                }
            }
            JSONObject daoliu = withdraw.getJSONObject("daoliu");
            if (item.optInt("daoliu") == 1 && "2".equals(params.get("is_daoliu"))
                    && !tried(user, params.get("daoliu_pkg"))) {
                return refuse(404100, "下载体验后即可提现", new JSONObject().put("logo", serverUrl + daoliu.getString("logo"))
                        .put("url", serverUrl + daoliu.getString("apk")).put("name", daoliu.getString("name")));
            }
            BigDecimal amount = new BigDecimal(item.getString("jine"));
            if ("1".equals(pos)) {
                int coins = amount.multiply(BigDecimal.valueOf(withdraw.getInt("rate"))).intValue();
                if (user.optInt("point") < coins) {
                    return lowBalance(user, "金币不足，还差" + (coins - user.optInt("point")) + "金币");
                }
                user.put("point", user.optInt("point") - coins);
            } else {
                BigDecimal cash = BigDecimal.valueOf(user.optDouble("cash_balance", 0));
                if (cash.compareTo(amount) < 0) {
                    return lowBalance(user, "红包余额不足，还差" + amount.subtract(cash) + "元");
                }
                AppBackendRoutes.addCash(user, amount.negate().doubleValue());
            }
            if (item.has("num")) {
                item.put("num", item.getInt("num") - 1);
            }
            paid.add((jd ? "jd " : "wx ") + pos + " " + item.getString("jine"));
            JSONObject result = new JSONObject().put("amount", item.getString("jine")).put("status", item.optInt("status", 1));
            return AppBackendRoutes.ok(jd ? result.put("doubleUrl", withdraw.getString("double_url")) : result.put("group_url", withdraw.getString("group_url")));
        } catch (JSONException | NumberFormatException e) {
            throw new IOException(e);
        }
    }

    private static boolean same(String jine, String amount) {
        try {
            return amount != null && new BigDecimal(jine).compareTo(new BigDecimal(amount)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A task of the task centre is done once its state (st) is past "to do" (0). */
    private static boolean taskDone(int id) throws JSONException {
        JSONObject task = AppBackendRoutes.task(String.valueOf(id));
        return task != null && task.getInt("st") > 0;
    }

    /** Whether the user's installs (the apps tried, as the gate reported them) hold the package. */
    private static boolean tried(JSONObject user, String pkg) throws JSONException {
        JSONArray installs = user.getJSONArray("installs");
        for (int i = 0; i < installs.length(); i++) {
            if (installs.getString(i).equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private static String refuse(int code, String message, JSONObject details) throws JSONException {
        return new JSONObject().put("code", code).put("message", message)
                .put("details", (details == null ? new JSONObject() : details).put("title", "温馨提示")).toString();
    }

    /** 40354 with the low-balance videos the user has left today (count) to earn more. */
    private static String lowBalance(JSONObject user, String message) throws JSONException {
        int count = user.optInt("videos");
        return refuse(40354, message, new JSONObject().put("count", count).put("title", "余额不足")
                .put("message", message + (count > 0 ? "，看视频可得奖励" : "")));
    }

    /**
     * The reward report of the withdrawal page's low-balance video (slot 34, no ticket): pays the
     * data file's video reward while the user has such videos left today; null for other reports.
     */
    static synchronized String lowBalanceVideo(Map<String, String> params) throws JSONException {
        JSONObject user = AppBackendRoutes.user;
        if (!params.getOrDefault("ticket", "").isEmpty() || !"34".equals(params.get("slot")) || user == null) {
            return null;
        }
        if (user.optInt("videos") <= 0) {
            return AppBackendRoutes.error(40302, "今日视频奖励已领完");
        }
        JSONObject reward = withdraw.getJSONObject("video_reward");
        user.put("videos", user.optInt("videos") - 1);
        user.put("point", user.optInt("point") + reward.getInt("reward"));
        AppBackendRoutes.addCash(user, reward.getDouble("redbag"));
        return AppBackendRoutes.ok(new JSONObject(reward.toString()));
    }

    /** JD's authorisation page, as a stand-in: the user agrees, and it sends the app its code. */
    private static void authorize(HttpExchange exchange) throws IOException {
        String code = UUID.randomUUID().toString().replace("-", "");
        jdCodes.add(code);
        String state = StandinServer.params(exchange, null).getOrDefault("state", "");
        exchange.getResponseHeaders().set("Location", withdraw.optString("jd_redirect") + "?code=" + code + "&state=" + state);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** The app hands in JD's code: once, for the signed-in user, who may then withdraw to JD. */
    private static synchronized String jdCallback(Map<String, String> params) throws IOException {
        try {
            if (AppBackendRoutes.user == null) {
                return AppBackendRoutes.error(40100, "请先登录");
            }
            if (!jdCodes.remove(params.getOrDefault("code", ""))) {
                return AppBackendRoutes.error(40001, "授权失败，请重试");
            }
            AppBackendRoutes.user.put("jd_auth", true);
            return AppBackendRoutes.ok(new JSONObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String risk(Map<String, String> params) throws IOException {
        try {
            if (params.getOrDefault("withdrawal_amount", "").isEmpty()) {
                return AppBackendRoutes.error(40001, "缺少提现金额");
            }
            risks.add(params.get("withdrawal_amount"));
            return AppBackendRoutes.ok(new JSONObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The gate's report: the signed-in user has tried the data file's daoliu app. */
    /** JD's authorisation notice: taken for a signed-in user. */
    private static String postAouth() throws IOException {
        try {
            return AppBackendRoutes.user == null ? AppBackendRoutes.error(40100, "请先登录") : AppBackendRoutes.ok(new JSONObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static synchronized String installed(Map<String, String> params) throws IOException {
        try {
            if (AppBackendRoutes.user == null) {
                return AppBackendRoutes.error(40100, "请先登录");
            }
            String pkg = params.getOrDefault("package_name", "");
            if (!pkg.equals(withdraw.getJSONObject("daoliu").getString("pkg"))) {
                return AppBackendRoutes.error(40400, "未知应用");
            }
            if (!tried(AppBackendRoutes.user, pkg)) {
                AppBackendRoutes.user.getJSONArray("installs").put(pkg);
            }
            return AppBackendRoutes.ok(new JSONObject().put("package_name", pkg));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The daoliu app's APK, from the data file's bytes (base64). */
    private static void apk(HttpExchange exchange) throws IOException {
        JSONObject daoliu = withdraw.optJSONObject("daoliu");
        if (!exchange.getRequestURI().getPath().equals(daoliu.optString("apk"))) {
            StandinServer.reply(exchange, 404, "{\"code\":404,\"message\":\"no such file\"}");
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(daoliu.optString("bytes"));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
