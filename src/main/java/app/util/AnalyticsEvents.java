/*
 * Static helpers that send named analytics events through MobclickAgent. Plain events use onEvent
 * with only a name; events with details build a HashMap and use onEventObject. No state is held
 * between calls.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * The Task and Tx variants differ only in the event name they send, so each click, show and
     * success has its own pair of events.
     */
    public static void reportAliPayClickFromTask(Context context) {
        MobclickAgent.onEvent(context, "AliPayClickFromTask");
    }

    public static void reportAliPayClickFromTx(Context context) {
        MobclickAgent.onEvent(context, "AliPayClickFromTx");
    }

    public static void reportAliPayShowFromTask(Context context) {
        MobclickAgent.onEvent(context, "AliPayShowFromTask");
    }

    public static void reportAliPayShowFromTx(Context context) {
        MobclickAgent.onEvent(context, "AliPayShowFromTx");
    }

    public static void reportAliPaySuccessFromTask(Context context) {
        MobclickAgent.onEvent(context, "AliPaySuccessFromTask");
    }

    public static void reportAliPaySuccessFromTx(Context context) {
        MobclickAgent.onEvent(context, "AliPaySuccessFromTx");
    }

    public static void reportHunjingClick(Context context) {
        MobclickAgent.onEvent(context, "HunjingClick");
    }

    public static void reportHunjingFingerShow(Context context) {
        MobclickAgent.onEvent(context, "HunjingFingerShow");
    }

    public static void reportHunjingApiRise(Context context) {
        MobclickAgent.onEvent(context, "HunjingApiRise");
    }

    public static void reportJdAppInstall(Context context) {
        MobclickAgent.onEvent(context, "JdAppInstall");
    }

    public static void reportJdDoubleBtnClick(Context context) {
        MobclickAgent.onEvent(context, "JdDoubleBtnClick");
    }

    public static void reportJdDoubleDialogShow(Context context) {
        MobclickAgent.onEvent(context, "JdDoubleDialogShow");
    }

    public static void reportJdTxBtnClick(Context context) {
        MobclickAgent.onEvent(context, "JdTxBtnClick");
    }

    /**
     * error_code is stored as an Integer here. In reportLoginAppError the same key is a String, so
     * the two events carry values of different types under that key.
     */
    public static void reportLaunchAppError(Context context, int errorCode, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        MobclickAgent.onEventObject(context, "LaunchAppError", map);
    }

    public static void reportLoginAppError(Context context, String errorCode, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        MobclickAgent.onEventObject(context, "LoginAppError", map);
    }

    public static void reportVideoAdEnd(Context context) {
        MobclickAgent.onEvent(context, "VideoAdEnd");
    }

    /**
     * The boolean is recorded as 1 or 0, not true or false. For example, state=false gives
     * load_state=0 with the error code and message alongside.
     */
    public static void reportVideoAdLoad(Context context, boolean state, String errorCode, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("load_state", state ? 1 : 0);
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        MobclickAgent.onEventObject(context, "VideoAdLoad", map);
    }

    /**
     * Same shape as reportVideoAdLoad, but the flag is stored under show_state.
     */
    public static void reportVideoAdShow(Context context, boolean state, String errorCode, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("show_state", state ? 1 : 0);
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        MobclickAgent.onEventObject(context, "VideoAdShow", map);
    }

    public static void reportWxTxBtnClick(Context context) {
        MobclickAgent.onEvent(context, "WxTxBtnClick");
    }

    /**
     * Both ints are sent as given, with no range check. The event name differs from the method
     * name.
     */
    public static void reportSceneReport(Context context, int sceneType, int operaType) {
        Map<String, Object> map = new HashMap<>();
        map.put("scene_type", sceneType);
        map.put("opera_type", operaType);
        MobclickAgent.onEventObject(context, "llxSceneReport", map);
    }

}
