package com.almedex.mmsdk.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.almedex.mmsdk.core.mediation.SdkContext;

import java.util.Map;

public class XQMSDK {

    /**
     * 个性化广告状态：非个性化.
     */
    public static final int NONPERSONALIZED = 1;

    /**
     * 个性化广告状态：个性化.
     */
    public static final int PERSONALIZED = 0;

    /**
     * 个性化广告状态：未知.
     */
    public static final int UNKNOWN = 2;

    /**
     * 获取当前SDK版本名称.
     *
     * @return sdk 版本名称
     */
    public static String getSDKVersionName() {
        return "3.2.11";
    }

    /**
     * 设置用户id.
     *
     * @param userId 用户id
     */
    public static void setUserId(String userId) {
        SdkContext.getInstance().setUserId(userId);
    }

    /**
     * 获取用户id.
     *
     * @return 用户 ID
     */
    public static String getUserId() {
        return SdkContext.getInstance().getUserId();
    }

    /**
     * 设置渠道id.
     *
     * @param channel 渠道id
     */
    public static void setChannel(String channel) {
        SdkContext.getInstance().setChannel(channel);
    }

    /**
     * 设置子渠道id.
     *
     * @param subChannel 子渠道id
     */
    public static void setSubChannel(String subChannel) {
        SdkContext.getInstance().setSubChannel(subChannel);
    }


    /**
     * 初始化SDK.
     *
     * @param context 上下文
     * @param appId   appId
     * @param appKey  appKey
     * @param listener 初始化结束回调监听
     */
    public static void init(Context context, String appId, String appKey, XQMInitListener listener) {
        if (context == null) {
            Log.e("", "init, context = null");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Log.e("", "Failed to request strategy, because app id is empty");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Log.e("", "Failed to request strategy, because app key is empty");
            return;
        }
        SdkContext.getInstance().initOrShowGdpr(context, appId, appKey, listener);
    }

    /**
     * 初始化SDK但不启动，需要再调用start.
     * @param context 上下文
     * @param appId   媒体ID
     * @param appKey  媒体key
     */
    public static void initWithoutStart(Context context, String appId, String appKey) {
        if (context == null) {
            Log.e("", "init, context = null");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Log.e("", "Failed to request strategy, because app id is empty");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Log.e("", "Failed to request strategy, because app key is empty");
            return;
        }
        SdkContext.getInstance().initCore(context, appId, appKey);
    }

    /**
     * 是否为国内SDK.
     *
     * @return true：是，false：不是
     */
    public static boolean isCnSDK() {
        return SdkContext.getInstance().isCnSdk();
    }

    /**
     * 设置是否同意个人信息授权.(合规)
     *
     * @param context context
     * @param consent consent
     */
    public static void setHasUserConsent(Context context, boolean consent) {
        SdkContext.getInstance().setUserConsent(context, consent);
    }

    /**
     * 设置是否开启隐私设置.
     */
    public static void setPrivacySettingEnable(boolean privacySettingEnable) {
        SdkContext.getInstance().setGdprRequired(privacySettingEnable);
    }

    /**
     * 设置Do Not Sell状态.
     */
    public static void setDoNotSell(Context context, boolean doNotSell) {
        SdkContext.getInstance().setDoNotSell(context, doNotSell);
    }

    /**
     * 设置个性化广告状态，取值见PERSONALIZED、NONPERSONALIZED、UNKNOWN.
     *
     * @param state state
     */
    public static void setPersonalizedAdState(int state) {
        SdkContext.getInstance().setPersonalizedState(state);
    }

    /**
     * 设置调试日志开关.
     *
     * @param debug debug
     */
    public static void setLogDebug(boolean debug) {
        SdkContext.getInstance().setLogDebug(debug);
    }

    /**
     * 获取调试日志开关状态.
     *
     * @return true 开，false 关
     */
    public static boolean isLogDebug() {
        return SdkContext.getInstance().isLogDebug();
    }

    /**
     * 设置assets中的本地策略文件路径.
     *
     * @param strategyFileName strategyFileName
     */
    public static void setLocalStrategyAssetPath(Context context, String strategyFileName) {
        SdkContext.getInstance().setLocalStrategyAssetPath(context, strategyFileName);
    }

    /**
     * 设置是否全局静音.
     *
     * @param muted is
     */
    public static void setMuted(boolean muted) {
        SdkContext.getInstance().setMuted(muted);
    }

    /**
     * 获取是否全局静音.
     *
     * @return 是否静音
     */
    public static Boolean isMuted() {
        return SdkContext.getInstance().getMuted();
    }

    /**
     * 启动SDK.
     *
     * @param listener 初始化监听
     */
    public static void start(XQMInitListener listener) {
        SdkContext.getInstance().startSdk(listener);
    }

    /**
     * 个人信息保护指令 set devPrivacyConfig.
     *
     * @param devPrivacyConfig 个人信息保护指令对象封装
     */
    public static void setDevPrivacyConfig(XQMDevPrivacyConfig devPrivacyConfig) {
        SdkContext.getInstance().setDevPrivacyConfig(devPrivacyConfig);
    }

    /**
     * 设置调试器配置.
     *
     * @param debuggerConfig 调试器配置
     */
    public static void setDebuggerConfig(XQMDebuggerConfig debuggerConfig) {
        SdkContext.getInstance().setDebuggerConfig(debuggerConfig);
    }

    /**
     * 设置不回传的设备信息项.
     *
     * @param ignoreDeviceInfoSet 不回传项
     */
    public static void deniedUploadDeviceInfo(String... ignoreDeviceInfoSet) {
        SdkContext.getInstance().setDeniedDeviceInfo(ignoreDeviceInfoSet);
    }


    /**
     * 设置全局渠道/聚合广告自定义规则
     *
     * @param customRule 自定义规则
     */
    public static void setCustomRule(Map<String, Object> customRule) {
        SdkContext.getInstance().setCustomRules(customRule);
    }


    /**
     * 设置全局媒介加载策略切换监听.
     *
     * @param switchListener 切换监听
     */
    public static void setMediationSwitchListener(XQMMediationSwitchListener switchListener) {
        SdkContext.getInstance().setSwitchListener(switchListener);
    }

    /**
     * 获取当前媒介加载聚合策略.
     *
     * @return 策略字符串
     */
    public static String getMediationConfig() {
        return SdkContext.getInstance().getStrategyJson();
    }

    /**
     * 设置等待策略的超时时间.
     *
     * @param timeoutInMill timeout
     */
    public static void setTimeoutForWaitingSetting(long timeoutInMill) {
        SdkContext.getInstance().setStrategyTimeout(timeoutInMill);
    }

    /**
     * show mediation debugger.
     *
     * @param pageType page type
     */
    public static void showMediationDebugger(int pageType) {
        SdkContext.getInstance().showMediationDebugger(pageType);
    }

    /**
     * 设置广告过滤策略配置，用于控制不同类型的过滤.
     *
     * @param adFilterConfig set adFilterConfig.
     */
    public static void setAdFilterConfig(AdFilterConfig adFilterConfig) {
        SdkContext.getInstance().setAdFilterConfig(adFilterConfig);
    }

}
