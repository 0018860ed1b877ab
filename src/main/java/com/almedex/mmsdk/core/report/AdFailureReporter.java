package com.almedex.mmsdk.core.report;

import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.domain.UrlConstants;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;

import org.json.JSONObject;

/**
 * Reports sessions, play time, ad closes and failures to the data server (daUrl), each as
 * {type, app_id, ps_id, ...}.
 */
public class AdFailureReporter {
    private static void send(String type, JSONObject report) {
        try {
            report.put("type", type).put("app_id", SdkContext.getInstance().getAppId());
            EventReporter.getInstance().send(UrlConstants.daUrl, report);
        } catch (Exception ignored) {
        }
    }

    /** A new session id: the app's (type "1") or a placement's ("2"), with the salt it was made with. */
    public static void reportSession(String placementId, String type, String salt, String time) {
        try {
            send("session", new JSONObject().put("pl_id", placementId).put("session_type", type)
                    .put("salt", salt).put("time", time).put("ps_id", SdkContext.getInstance().psid));
        } catch (Exception ignored) {
        }
    }

    /** A finished session's play time. */
    public static void reportPlayTime(int type, long startTime, long endTime, String psid) {
        try {
            send("play_time", new JSONObject().put("play_type", type).put("start_time", startTime)
                    .put("end_time", endTime).put("ps_id", psid));
        } catch (Exception ignored) {
        }
    }

    /** A switch of the API domain after a failed request. */
    public static void report(String firstDomain, String curDomain, String errorCode, String requestTime, String action,
                              String error, String oldDomain) {
        try {
            send("domain", new JSONObject().put("first_domain", firstDomain).put("cur_domain", curDomain)
                    .put("error_code", errorCode).put("request_time", requestTime).put("action", action)
                    .put("error", error).put("old_domain", oldDomain));
        } catch (Exception ignored) {
        }
    }

    public static void report(TrackingInfo tracking) {
        send("ad_close", tracking.toJson(0));
    }

    public static void report(TrackingInfo tracking, XQMAdapterError error) {
        try {
            send("ad_error", tracking.toJson(0).put("error", String.valueOf(error)));
        } catch (Exception ignored) {
        }
    }

    /** The OAID plugin's binding of an ad id. */
    public static void sendBindResult(String adId, String bind) {
        try {
            send("bind", new JSONObject().put("ad_id", adId).put("bind", bind));
        } catch (Exception ignored) {
        }
    }
}
