package com.almedex.mmsdk.core.report;

import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.domain.UrlConstants;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;

import org.json.JSONArray;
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

    /** A unit's failed load, with its order in the load; timedOut when it came after its timeout. */
    public static void report(TrackingInfo tracking, XQMAdapterError error, String sequence, boolean timedOut) {
        try {
            send("unit_fail", tracking.toJson(2).put("error", String.valueOf(error)).put("seq", sequence).put("timeout", timedOut));
        } catch (Exception ignored) {
        }
    }

    /** A load the app asked for that did not start (status -1 not initialized, 1 destroyed, 2 loading, 3 error, 4/5 nothing cached). */
    public static void reportLoadStatus(int status, String placementId, String requestId, String msg) {
        try {
            send("load_status", new JSONObject().put("status", status).put("pl_id", placementId).put("req_id", requestId).put("msg", msg));
        } catch (Exception ignored) {
        }
    }

    public static void reportLoadFailed(TrackingInfo tracking, XQMError error) {
        try {
            send("load_fail", tracking.toJson(10).put("error", String.valueOf(error)));
        } catch (Exception ignored) {
        }
    }

    /** A delivered load: its priority (timeout), whether it timed out or all units answered, and the ad's unit. */
    public static void reportLoadResult(TrackingInfo tracking, int priority, boolean timeout, boolean allComplete,
                                        int mediationId, int unitId, int adSourceId, double weight) {
        try {
            send("load_result", tracking.toJson(12).put("priority", priority).put("timeout", timeout)
                    .put("all_complete", allComplete).put("ad_mediation_id", mediationId).put("ad_unit_id", unitId)
                    .put("ad_source_id", adSourceId).put("weight", weight));
        } catch (Exception ignored) {
        }
    }

    /** A show with no ready ad (reason 4: no strategy, 1: none ready), with each cached ad's state. */
    public static void reportNoCache(TrackingInfo tracking, int reason, String records) {
        try {
            send("no_cache", tracking.toJson(13).put("reason", reason).put("records", records));
        } catch (Exception ignored) {
        }
    }

    public static void reportCacheStatus(boolean ready, int reason, TrackingInfo tracking, JSONArray records) {
        try {
            send("cache_status", tracking.toJson(13).put("ready", ready).put("reason", reason).put("records", records));
        } catch (Exception ignored) {
        }
    }

    public static void reportError(String title, String detail, String psid, String extra) {
        try {
            send("error", new JSONObject().put("title", title).put("detail", detail).put("ps_id", psid).put("extra", extra));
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
