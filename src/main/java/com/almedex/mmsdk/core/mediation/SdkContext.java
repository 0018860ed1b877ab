/*
 * Holds process-wide SDK state in one lazily created singleton and drives startup in two steps.
 * initCore records the context, app id and key and may start the optional plugins. startSdk then
 * registers receivers and lifecycle trackers and posts worker tasks that fetch the ad strategy,
 * initialize each mediation and set up session ids. Mediation outcomes go into an InitTracker,
 * which reports to the listener at most once on the main thread, whether all mediations finish,
 * the strategy request fails or the timeout fires first. Session ids are kept in memory and
 * mirrored in the xqmsdk_sdk preferences, and the setters keep fields, customRules and the shared
 * PrivacyInfo in step.
 */
package com.almedex.mmsdk.core.mediation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.almedex.mmsdk.core.api.AdFilterConfig;
import com.almedex.mmsdk.core.api.GDPRActivity;
import com.almedex.mmsdk.core.api.IExHandler;
import com.almedex.mmsdk.core.api.IOdHandler;
import com.almedex.mmsdk.core.api.PrivacyInfo;
import com.almedex.mmsdk.core.api.XQMDebuggerConfig;
import com.almedex.mmsdk.core.api.XQMDevPrivacyConfig;
import com.almedex.mmsdk.core.api.XQMInitListener;
import com.almedex.mmsdk.core.api.XQMInitResult;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMMediationConfig;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.api.XQMMediationSwitchListener;
import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.core.task.LoadCallback;
import com.almedex.mmsdk.core.strategy.AdStrategy;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.MediationConfigParser;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkContext {

    public static String getTag() {
        return LOG_TAG;
    }


    /**
     * Serializes initCore and startSdk so the check-then-set of initialized and started happens
     * once, even when several threads call init or start together.
     */
    public static final Object INIT_LOCK = new Object();
    /**
     * Guards lazy creation and use of ruleStore in checkRule and setRuleTimestamp.
     */
    public static final Object RULE_LOCK = new Object();
    /**
     * Volatile so the double-checked creation in getInstance never hands out a partly built
     * object.
     */
    public volatile static SdkContext instance;
    /**
     * Set last inside initCore's locked block, after the context and keys are stored, so a thread
     * that reads true also sees those fields.
     */
    public volatile boolean initialized;
    /**
     * Set at the end of startSdk's locked block; the unlocked early check there relies on this
     * being volatile.
     */
    public volatile boolean started;
    public Context appContext;
    public String appId;
    public String appKey;
    public String channel;
    public String subChannel;
    public String userId;
    public boolean logDebug;
    public String sysErrorLog;
    public String bkErrorLog;
    /**
     * Boxed so that null can mean setMuted was never called.
     */
    public Boolean muted;
    public PrivacyInfo privacyInfo;
    /**
     * Read by getChannel and getSubChannel; setChannel, setSubChannel, setUserId and
     * setCustomRules keep the channel, sub_channel and user_id keys in step with the matching
     * fields.
     */
    public Map<String, Object> customRules;
    /**
     * Stays non-personalized until setPersonalizedState is called.
     */
    public int personalizedState = XQMSDK.NONPERSONALIZED;
    public XQMDebuggerConfig debuggerConfig;
    public XQMDevPrivacyConfig devPrivacyConfig;
    public com.almedex.mmsdk.core.tracking.OptPluginHandler optHandler;
    public static String LOG_TAG = "xqmsdk.init";
    public BroadcastReceiver networkReceiver;
    public XQMInitListener initListener;
    public XQMMediationConfig mediationConfig;
    public XQMMediationSwitchListener switchListener;
    /**
     * atInitTime is the first-ever init time, persisted as AT_INIT_TIME; daysSinceInit counts
     * calendar days since then, starting at 1. loadInitStats fills both.
     */
    public long atInitTime = 0, daysSinceInit = 0;
    public AdFilterConfig adFilterConfig;
    /**
     * Only values of zero or more are stored here, by setStrategyTimeout.
     */
    public long strategyTimeout = 0;
    /**
     * Last strategy applied or fetched; getStrategy may swap a cached placeholder for a valid one.
     */
    public com.almedex.mmsdk.core.strategy.AdStrategy strategy;
    public com.almedex.mmsdk.core.rule.RuleStore ruleStore;
    /**
     * deniedKeys answers lookups and deniedDeviceInfoList keeps the call order for PrivacyInfo;
     * both change only under the deniedKeys lock.
     */
    public final Map<String, Boolean> deniedKeys = new ConcurrentHashMap<>(2);
    public final List<String> deniedDeviceInfoList = Collections.synchronizedList(new ArrayList<String>(2));
    /**
     * Weak so the SDK does not keep the launching activity alive.
     */
    public WeakReference<Activity> activityRef;
    public Handler mainHandler;
    public boolean gdprRequired;
    /**
     * Wall-clock time of initCore, used as AT_INIT_TIME on the first run and as "today" in
     * daysSinceInit.
     */
    public long initTime;
    public String upId;
    public String psid;
    /**
     * Guards sessionIds, which resolvePsid replaces and createPlacementSession fills, possibly on
     * different threads.
     */
    public final Object sessionLock = new Object();
    public JSONObject sessionIds;
    /**
     * Zero until resolvePsid creates a new psid in this process with activityStart 0;
     * startPlayTracking reads it to tell a new session from a continued one.
     */
    public long sessionStartTime = 0;
    /** 插件Handler只解析一次 */
    public volatile boolean handlerResolved = false;
    public final Object handlerLock = new Object();
    /**
     * Guarded by the monitor that ensureStatsLoaded takes on this object.
     */
    public boolean statsLoaded;

    /**
     * The handler is bound to the main looper, so work posted through runOnMainThread or
     * runDelayed lands on the UI thread whichever thread builds the context.
     */
    public SdkContext() {
        mainHandler = new Handler(Looper.getMainLooper());
        customRules = new ConcurrentHashMap<>();
        privacyInfo = new PrivacyInfo();
    }


    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }
    public XQMDevPrivacyConfig getDevPrivacyConfig() {
        return devPrivacyConfig;
    }

    /**
     * Resolves the optional plugin handlers at most once, by reflection. Each plugin class is
     * tried on its own, so a missing one leaves its slot null without stopping the other.
     * handlerResolved is written after optHandler, and since it is volatile it publishes the
     * handler to later fast-path readers. A null result is cached as well, so absent plugins are
     * not probed again.
     */
    public com.almedex.mmsdk.core.tracking.OptPluginHandler getOptHandler() {

        // 快路径：已解析则直接返回（可能为 null，表示两个插件均未接入）
        if (handlerResolved) return optHandler;

        synchronized (handlerLock) {
            // 双检锁：加锁后再判断一次，避免两个并发线程都进入下面的解析流程
            if (handlerResolved) return optHandler;

            IOdHandler odHandler = null;
            IExHandler chinaHandler = null;
            try {
                chinaHandler = (IExHandler) createPluginInstance(
                        IExHandler.class, "com.almedex.mmsdk.pd.ExHandler");
            } catch (Throwable ignored) {
            }
            try {
                odHandler = (IOdHandler) createPluginInstance(
                        IOdHandler.class, "com.almedex.mmsdk.odpd.OdHandler");
            } catch (Throwable ignored) {
            }


            if (chinaHandler == null && odHandler == null)
                com.almedex.mmsdk.core.util.AdLog.info(LOG_TAG, "getExHandler, all opt handler is null, not create OptPluginHandler");
            else {
                com.almedex.mmsdk.core.util.AdLog.info(LOG_TAG, "getExHandler, create OptPluginHandler, chinaHandler=" + chinaHandler + ", odHandler=" + odHandler);
                optHandler = new com.almedex.mmsdk.core.tracking.OptPluginHandler(chinaHandler, odHandler);
            }

            handlerResolved = true;
            return optHandler;
        }
    }
    /**
     * Keeps the shared PrivacyInfo pointing at the same config as this field.
     */
    public void setDevPrivacyConfig(XQMDevPrivacyConfig config) {
        devPrivacyConfig = config;
        privacyInfo.devPrivacyConfig = config;
    }
    public void setDebuggerConfig(XQMDebuggerConfig config) {
        debuggerConfig = config;
    }

    public XQMDebuggerConfig getDebuggerConfig() {
        return debuggerConfig;
    }
    /**
     * A null context or empty path is rejected with an error log; otherwise the path goes to the
     * ConfigManager built on the application context.
     */
    public void setLocalStrategyAssetPath(Context context, String strategyAssetPath) {
        if (context == null || TextUtils.isEmpty(strategyAssetPath)) {
            Log.e(LOG_TAG, "setLocalStrategyAssetPath failed: path is null or empty.");
            return;
        }
        com.almedex.mmsdk.core.strategy.ConfigManager.getInstance(context.getApplicationContext()).setLocalStrategyAssetPath(strategyAssetPath);
    }
    /**
     * Prepares basic and extra device info, then lets the plugin handler add its own when one
     * exists. Any exception is swallowed, so the startup task on the worker thread goes on to
     * request the strategy.
     */
    public void initDevice(){
        try {
            com.almedex.mmsdk.core.util.DeviceInfoUtil.prepareDeviceInfo(appContext);
            com.almedex.mmsdk.core.util.DeviceInfoUtil.prepareExtraDeviceInfo(appContext);
            com.almedex.mmsdk.core.tracking.OptPluginHandler handler = getOptHandler();
            if (handler != null) handler.initDeviceInfo(appContext);
        }catch (Exception e){

        }
    }


    /**
     * Reads the first-init time, storing initTime on the very first run, then counts calendar
     * days. Example: first init at 23:00 one day and this init at 01:00 the next gives a midnight
     * difference of 86,400,000 ms, so 1 + 1 = 2; both on the same day give 1. Needs initTime,
     * which initCore sets.
     */
    public final void loadInitStats(Context context) {
        atInitTime = com.almedex.mmsdk.core.util.PrefsUtils.getLong(context, "xqmsdk_sdk", "AT_INIT_TIME", 0L);
        if (atInitTime == 0) {
            atInitTime = initTime;
            com.almedex.mmsdk.core.util.PrefsUtils.putLong(context, "xqmsdk_sdk", "AT_INIT_TIME", atInitTime);
        }
        daysSinceInit = (toDayStart(initTime) - toDayStart(atInitTime)) / (1000 * 60 * 60 * 24) + 1;
    }

    /**
     * Runs loadInitStats once per process, once a context exists. The flag is set before loading,
     * so a load that throws is not retried.
     */
    public synchronized void ensureStatsLoaded() {
        Context ctx = appContext;
        if (ctx == null) return;      // 未 setContext，无法取数据
        if (statsLoaded) return;      // 已加载，幂等
        statsLoaded = true;
        loadInitStats(ctx);
    }

    public boolean isLogDebug() {
        return logDebug;
    }

    public Map<String, Object> getCustomRules() {
        return customRules;
    }

    public Boolean getMuted() {
        return muted;
    }

    public long getAtInitTime() {
        return atInitTime;
    }

    public XQMInitListener getInitListener() {
        return initListener;
    }

    public long getDaysSinceInit() {
        return daysSinceInit;
    }

    public AdFilterConfig getAdFilterConfig() {
        return adFilterConfig;
    }

    /**
     * Reads the init timeout from the current or default strategy and falls back to 5000 ms when
     * there is neither; the strategyTimeout field plays no part here.
     */
    public final long getStrategyTimeout() {
        AdStrategy config = getStrategyOrDefault();
        return config != null ? config.getInitTimeout() : 5000L;
    }

    /**
     * Returns an empty string before initCore, or when no strategy or JSON is available.
     */
    public String getStrategyJson() {
        if (!initialized) return "";
        AdStrategy config = getStrategyOrDefault();
        if (config != null) {
            JSONObject json = config.toJson();
            if (json != null) {
                return json.toString();
            }
        }
        return "";
    }

    /**
     * A cached placeholder is replaced only by a valid fresh strategy; otherwise the placeholder
     * is still returned. When nothing is cached, a valid fresh strategy is returned without being
     * stored, and an invalid one gives null.
     */
    public com.almedex.mmsdk.core.strategy.AdStrategy getStrategy() {
        if (strategy != null) {
            // 已缓存的是占位策略时，若能取到有效的最新策略则替换
            if (strategy.isPlaceholder()) {
                com.almedex.mmsdk.core.strategy.AdStrategy fresh =
                        com.almedex.mmsdk.core.strategy.ConfigManager.getInstance(appContext).getStrategy(getAppId());
                if (!fresh.isInvalid()) {
                    strategy = fresh;
                }
            }
            return strategy;
        }
        com.almedex.mmsdk.core.strategy.AdStrategy fresh = com.almedex.mmsdk.core.strategy.ConfigManager.getInstance(appContext).getStrategy(getAppId());
        return fresh.isInvalid() ? null : fresh;
    }

    /**
     * Falls back to the default strategy for this app id; the result is still null while there is
     * no context.
     */
    public com.almedex.mmsdk.core.strategy.AdStrategy getStrategyOrDefault() {
        com.almedex.mmsdk.core.strategy.AdStrategy config = getStrategy();
        if (config == null && appContext != null) {
            config = com.almedex.mmsdk.core.strategy.ConfigManager.getInstance(appContext).getDefaultStrategy(getAppId());
        }
        return config;
    }

    public XQMMediationSwitchListener getSwitchListener() {
        return switchListener;
    }

    public int getPersonalizedState() {
        return personalizedState;
    }

    public PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    /**
     * Lazily resolves the psid with activityStart 0 when it is empty. Errors are swallowed, so the
     * result may still be null or empty.
     */
    public String getPsid() {
        try {
            if (TextUtils.isEmpty(psid)) {
                resolvePsid(getContext(), getAppId(), 0);
            }
        } catch (Exception ignored) {
        }
        return psid;
    }

    /**
     * Reads customRules rather than the channel field, so a channel given through setCustomRules
     * is seen too; an empty string when absent.
     */
    public String getChannel() {
        Object ch = customRules.get("channel");
        return ch != null ? ch.toString() : "";
    }

    public String getSubChannel() {
        Object sub = customRules.get("sub_channel");
        return sub != null ? sub.toString() : "";
    }

    /**
     * Cached in memory and reloaded from the exc_log preferences while empty, so an empty stored
     * value causes a preferences read on every call.
     */
    public String getSysErrorLog() {
        if (TextUtils.isEmpty(sysErrorLog)) {
            sysErrorLog = com.almedex.mmsdk.core.util.PrefsUtils.getString(appContext, "exc_log", "exc_sys", "");
        }
        return sysErrorLog;
    }

    /**
     * Same lazy load, from the UP_ID preference.
     */
    public String getUpId() {
        if (TextUtils.isEmpty(upId)) {
            upId = com.almedex.mmsdk.core.util.PrefsUtils.getString(appContext, "xqmsdk_sdk", "UP_ID", "");
        }
        return upId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only the application context is held strongly, and context must be non-null. A non-activity
     * context leaves any earlier activityRef in place.
     */
    public void setContext(Context context) {
        appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
    }

    public Context getContext() {
        return appContext;
    }
    public void setGdprRequired(boolean required) {
        this.gdprRequired = required;
    }


    /**
     * Records the core state without network work. The first check avoids the lock on repeat
     * calls, and the second stops a thread that raced past it. Fields are set before initialized,
     * so readers that see true find them ready. Plugin start is posted to a worker thread with the
     * caller's context.
     */
    public void initCore(final Context context, String appId, String appKey) {
        if (initialized) {
            AdLog.info("xqmsdk", "init() has been called, do nothing");
            return;
        }

        synchronized (INIT_LOCK){

            if (initialized) {
                return;
            }
            // 核心环境
            initTime = System.currentTimeMillis();          // 启动打点，恒执行
            sessionStartTime = 0;                           // 会话起点，恒执行
            setContext(context);                            // 恒执行，其余核心代码大量依赖 context
            setAppIdAndKey(appId, appKey);                  // 恒执行
            initialized = true;                             // 恒执行

            // 插件启动（受开关控制）
            if (shouldStartPlugin()) {
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        com.almedex.mmsdk.core.tracking.OptPluginHandler handler = SdkContext.getInstance().getOptHandler();
                        if (handler != null) handler.startPlugin(context);
                    }
                });
            }



        }



    }

    public boolean shouldStartPlugin() {
        return true;
    }

    /**
     * Repeated calls are harmless because both steps ignore later calls, but a listener passed
     * after the SDK has started is never called.
     */
    public void initWithListener(Context context, String appId, String appKey, XQMInitListener listener) {
        initCore(context, appId, appKey);
        startSdk(listener);
    }

    /**
     * When GDPR is required, an activity shows the privacy dialog and initializes on any
     * dismissal. Any other context launches GDPRActivity with the app id and key as extras and
     * parks the listener in initListener; no init is started here in that case. Without GDPR it
     * initializes at once.
     */
    public void initOrShowGdpr(Context context, String appId, String appKey, XQMInitListener listener) {
        if (gdprRequired) {
            if (context instanceof Activity) {
                showPrivacyThenInit((Activity) context, appId, appKey, listener);
            } else {
                initListener = listener;
                Intent startIntent = new Intent(context, GDPRActivity.class);
                // A non-activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.putExtra("app_id", appId);
                startIntent.putExtra("app_key", appKey);
                context.startActivity(startIntent);
            }
        } else {
            initWithListener(context, appId, appKey, listener);
        }
    }

    /**
     * Needs initCore first; otherwise it logs and returns. Under INIT_LOCK it registers the
     * network receiver and foreground tracker, then posts three worker tasks. The first gathers
     * device info and then requests the strategy and initializes mediations for the listener. The
     * second loads stats and sets up the reporter and sessions. The third loads config, refreshes
     * the user agent and refreshes connectivity. started is set only after all three are posted.
     */
    public void startSdk(final XQMInitListener listener) {
        if (!isInitialized()) {
            Log.e("xqmsdk", "Please exec XQMSDK.init before XQMSDK.start");
            return;
        }
        if (started) {
            return;
        }

        synchronized (INIT_LOCK) {
            if (started) {
                return;
            }
            // 注册网络变化广播，网络变化时在工作线程处理联网相关任务
            registerNetworkReceiver();
            // 判断本应用进程是否处于前台
            boolean foreground = isMainProcess(appContext);
            ((Application) appContext).registerActivityLifecycleCallbacks(new com.almedex.mmsdk.core.tracking.ForegroundTracker(foreground));

            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    initDevice();
                    requestStrategyAndInit(appContext, listener);
                }
            });

            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Order inside this task matters: resolvePsid must run before
                        // startPlayTracking, which reads the sessionStartTime it sets.
                        ensureStatsLoaded();
                        com.almedex.mmsdk.core.report.EventReporter.getInstance().init(appContext);
                        resolvePsid(appContext, appId, 0);
                        // 统计会话时间
                        startPlayTracking(appContext);
                        com.almedex.mmsdk.core.tracking.AppUsageReporter.getInstance(appContext).report();
                    } catch (Throwable ignored) {

                    }
                }
            });

            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    com.almedex.mmsdk.core.loader.ConfigLoader.getInstance().load();
                    collectUserAgent(appContext);
                    com.almedex.mmsdk.core.network.ConnectivityHandler.getInstance().refresh();



                }
            });
            started = true;

        }


    }

    /**
     * Initialization waits until the dialog closes, whatever the dismiss reason, and uses the
     * application context so the activity is not retained.
     */
    public void showPrivacyThenInit(Activity activity, final String appId, final String appKey, final XQMInitListener listener) {
        final Context appContext = activity.getApplicationContext();
        com.almedex.mmsdk.core.privacy.PrivacyDialogManager.getInstance().show(activity, new com.almedex.mmsdk.core.privacy.PrivacyDismissListener() {
            @Override
            public void onDismiss(com.almedex.mmsdk.core.privacy.PrivacyDismissListener.DismissReason reason) {
                initWithListener(appContext, appId, appKey, listener);
            }
        });
    }

    /**
     * A null array clears every denial; otherwise each name is added, so calls accumulate. A
     * duplicate name is stored once in the map but appended again to the list. PrivacyInfo
     * receives the live list, not a copy.
     */
    public void setDeniedDeviceInfo(String... infoArray) {
        synchronized (deniedKeys) {
            if (infoArray != null) {
                for (String info : infoArray) {
                    deniedKeys.put(info, true);
                    deniedDeviceInfoList.add(info);
                }
            } else {
                deniedKeys.clear();
                deniedDeviceInfoList.clear();
            }
            privacyInfo.deniedDeviceInfoList = deniedDeviceInfoList;
        }
    }

    /**
     * Exact-name lookup, for example "ua" as checked by collectUserAgent.
     */
    public boolean isDeniedDeviceInfo(String info) {
        synchronized (deniedKeys) {
            return deniedKeys.containsKey(info);
        }
    }

    /**
     * A negative value is logged and ignored, and the previous timeout is kept.
     */
    public void setStrategyTimeout(long timeout) {
        AdLog.info("xqmsdk", "setTimeoutForWaitingSetting, timeout=" + timeout);
        if (timeout >= 0) {
            strategyTimeout = timeout;
        }
    }

    public void setAdFilterConfig(AdFilterConfig config) {
        this.adFilterConfig = config;
        if (config != null && isLogDebug()) {
            AdLog.info("xqmsdk", "setAdFilterConfig, " + config);
        }
    }

    /**
     * Null is ignored; otherwise both the field and customRules are updated, so getChannel sees
     * the new value.
     */
    public void setChannel(String channel) {
        AdLog.info("xqmsdk", "call setChannel, channel=" + channel);
        if (channel == null) {
            return;
        }
        this.channel = channel;
        customRules.put("channel", channel);
    }

    public void setSubChannel(String subChannel) {
        AdLog.info("xqmsdk", "call setSubChannel, subChannel=" + subChannel);
        if (subChannel == null) {
            return;
        }
        this.subChannel = subChannel;
        customRules.put("sub_channel", subChannel);
    }

    /**
     * Unlike setChannel, null clears the field but leaves any user_id already in customRules.
     */
    public void setUserId(String userIdentifier) {
        AdLog.info("xqmsdk", "call setUserId, userIdentifier=" + userIdentifier);
        userId = userIdentifier;
        if (userIdentifier != null) {
            customRules.put("user_id", userIdentifier);
        }
    }

    public void setPersonalizedState(int state) {
        // PERSONALIZED (0) and UNKNOWN (2) are kept. Every other value, negatives included, becomes 1.
        personalizedState = (state == XQMSDK.PERSONALIZED || state == XQMSDK.UNKNOWN) ? state : XQMSDK.NONPERSONALIZED;
        privacyInfo.personalizedState = personalizedState;
    }

    public void setMuted(boolean mute) {
        AdLog.info("xqmsdk", "call setMuted, mute=" + mute);
        muted = mute;
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
        AdLog.info("xqmsdk", "call setLogDebug, isLogDebug=" + logDebug);
    }

    /**
     * Replaces customRules with the given rules while keeping channel, sub_channel and user_id
     * consistent. A key present in rules overwrites its field, with a null value becoming an empty
     * string; the fields then go back into the map when non-empty. Example: after setChannel("a"),
     * setCustomRules({x=1}) leaves {x=1, channel=a}, while setCustomRules({channel=null}) clears
     * the field and drops the key. Null rules empties the map but restores the three fields.
     */
    public void setCustomRules(Map<String, Object> rules) {
        AdLog.info("xqmsdk", "call setCustomRule, customRules=" + rules);
        if (rules != null && rules.containsKey("channel")) {
            Object ch = rules.get("channel");
            channel = ch != null ? ch.toString() : "";
        }
        if (rules != null && rules.containsKey("sub_channel")) {
            Object sub = rules.get("sub_channel");
            subChannel = sub != null ? sub.toString() : "";
        }
        if (rules != null && rules.containsKey("user_id")) {
            Object uid = rules.get("user_id");
            userId = uid != null ? uid.toString() : "";
        }
        // Clearing before copying removes keys missing from rules, except the three fields
        // restored below.
        customRules.clear();
        if (rules != null) {
            com.almedex.mmsdk.core.util.MapUtil.putAll(customRules, rules);
        }
        if (!TextUtils.isEmpty(channel)) {
            customRules.put("channel", channel);
        }
        if (!TextUtils.isEmpty(subChannel)) {
            customRules.put("sub_channel", subChannel);
        }
        if (!TextUtils.isEmpty(userId)) {
            customRules.put("user_id", userId);
        }
    }

    /**
     * A null context is only logged. Consent goes into PrivacyInfo and is persisted through
     * ConsentStore as 0 when granted and 1 when refused.
     */
    public void setUserConsent(Context context, boolean hasUserConsent) {
        if (context == null) {
            AdLog.info("xqmsdk", "call setHasUserConsent, context=null");
            return;
        }
        AdLog.info("xqmsdk", "call setHasUserConsent, hasUserConsent=" + hasUserConsent);
        privacyInfo.hasUserConsent = hasUserConsent;
        com.almedex.mmsdk.core.tracking.ConsentStore.getInstance(context.getApplicationContext())
                .setConsentStatus(hasUserConsent ? 0 : 1);
    }

    /**
     * Only PrivacyInfo in memory is updated; nothing is persisted here.
     */
    public void setDoNotSell(Context context, boolean doNotSell) {
        if (context == null) {
            AdLog.info("xqmsdk", "call setHasUserConsent, context=null");
            return;
        }
        AdLog.info("xqmsdk", "call setDoNotSell, doNotSell=" + doNotSell);
        privacyInfo.doNotSell = doNotSell;
    }

    /**
     * Written through to the exc_log preferences so getSysErrorLog can recover the value after a
     * restart; needs appContext.
     */
    public void setSysErrorLog(String sysLog) {
        sysErrorLog = sysLog;
        com.almedex.mmsdk.core.util.PrefsUtils.putString(appContext, "exc_log", "exc_sys", sysLog);
    }

    public String getBkErrorLog() {
        if (TextUtils.isEmpty(bkErrorLog)) {
            bkErrorLog = com.almedex.mmsdk.core.util.PrefsUtils.getString(appContext, "exc_log", "exc_bk", "");
        }
        return bkErrorLog;
    }

    public void setBkErrorLog(String bkLog) {
        bkErrorLog = bkLog;
        com.almedex.mmsdk.core.util.PrefsUtils.putString(appContext, "exc_log", "exc_bk", bkLog);
    }

    /**
     * Returns false without a context or key; otherwise the rule store, created on first use,
     * decides under RULE_LOCK.
     */
    public boolean checkRule(String key) {
        if (appContext == null) return false;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (RULE_LOCK) {
            if (ruleStore == null) {
                ruleStore = new com.almedex.mmsdk.core.rule.RuleStore();
            }
            return ruleStore.check(appContext, key);
        }
    }

    /**
     * Does nothing without a context or key; it shares the lazily created store with checkRule.
     */
    public void setRuleTimestamp(String key, long timestamp) {
        if (appContext == null) return;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (RULE_LOCK) {
            if (ruleStore == null) {
                ruleStore = new com.almedex.mmsdk.core.rule.RuleStore();
            }
            ruleStore.setTimestamp(appContext, key, timestamp);
        }
    }

    public void setSwitchListener(XQMMediationSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Opens the debugger for the first configured mediation whose id matches; an unknown id
     * neither opens nor logs anything. Needs an applied strategy, since only applyStrategy sets
     * mediationConfig.
     */
    public void showMediationDebugger(int mediationId) {
        AdLog.info("xqmsdk", "call showMediationDebugger, mediationId=" + mediationId);
        if (!isInitialized()) {
            AdLog.info("showMediationDebugger failed: please init sdk first");
            return;
        }
        XQMMediationConfig config = mediationConfig;
        List<XQMMediationInfo> infoList = config != null ? config.getMediationInfoList() : null;
        if (infoList != null && infoList.size() != 0) {
            for (XQMMediationInfo info : infoList) {
                if (info.getMediationId() == mediationId) {
                    MediationManager.getInstance(mediationId).showDebugger(appContext, info);
                    break;
                }
            }
        } else {
            AdLog.info("showMediationDebugger failed: mediationInfoList is empty, please check XQMMediationConfig");
        }
    }


    /**
     * Runs inline only when no delay is requested and the caller is already on the main thread.
     * Anything else is posted, so a positive delay always waits, even on the main thread.
     */
    public void runDelayed(Runnable task, long delayMillis) {
        if (delayMillis <= 0 && Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            mainHandler.postDelayed(task, delayMillis);
        }
    }

    /**
     * Same inline-or-post rule without a delay: callers already on the main thread run the task
     * synchronously.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    /** Whether this is the China build: its device-info plugin (pd.ExHandler) is present. */
    public boolean isCnSdk() {
        com.almedex.mmsdk.core.tracking.OptPluginHandler handler = getOptHandler();
        return handler != null && handler.exHandler != null;
    }

    /**
     * These helpers differ only in the form of TaskExecutor.execute they call and the fixed second
     * argument they pass.
     */
    public void postWork(Runnable task) {
        com.almedex.mmsdk.core.task.TaskExecutor.getInstance().execute(task);
    }

    public void runOnWorker(Runnable task) {
        com.almedex.mmsdk.core.task.TaskExecutor.getInstance().execute(task, 7);
    }

    public void runOnBackground(Runnable task) {
        com.almedex.mmsdk.core.task.TaskExecutor.getInstance().execute(task, 51);
    }

    public void runWithLoadCallback(LoadCallback callback) {
        com.almedex.mmsdk.core.task.TaskExecutor.getInstance().execute(callback, 50);
    }

    /**
     * Persisted before the field is updated; getUpId then returns the cached value. A non-empty up
     * id also drops the random salt when psid and placement session ids are built.
     */
    public void setUpId(String upIdentifier) {
        com.almedex.mmsdk.core.util.PrefsUtils.putString(appContext, "xqmsdk_sdk", "UP_ID", upIdentifier);
        upId = upIdentifier;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppIdAndKey(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public final void initComponents(Context context) {
        com.almedex.mmsdk.core.component.ComponentManager.getInstance().init(context);
    }


    /**
     * Returns the stored id for a placement or creates one; an empty placement id gives an empty
     * string. The read happens under sessionLock, and createPlacementSession checks again under
     * the same lock, so concurrent first calls share one id. Expects sessionIds to have been set
     * by resolvePsid.
     */
    public String getPlacementSessionId(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return "";
        }
        String sessionId;
        synchronized (sessionLock) {
            sessionId = sessionIds.optString(placementId);
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = createPlacementSession(placementId);
        } else {
            AdLog.info(LOG_TAG, "" + placementId + ": sessionid exists.");
            AdLog.info(LOG_TAG, "placementSessionId :" + sessionId);
        }
        return sessionId;
    }

    /**
     * Any earlier receiver is unregistered first, so repeated starts do not stack receivers, and
     * failures in either step are swallowed. The work moves to a worker thread because onReceive
     * runs on the main thread. Events are flushed on every connectivity change, but connectivity
     * is refreshed only while connected.
     */
    public final void registerNetworkReceiver() {
        try {
            if (networkReceiver != null) {
                appContext.unregisterReceiver(networkReceiver);
                com.almedex.mmsdk.core.tracking.ReceiverRegistry.getInstance(appContext).unregister(networkReceiver);
            }
            networkReceiver = null;
        } catch (Throwable ignored) {
        }

        try {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (com.almedex.mmsdk.core.util.ErrorTextHelper.isNetworkConnected(context)) {
                                com.almedex.mmsdk.core.network.ConnectivityHandler.getInstance().refresh();
                            }
                            com.almedex.mmsdk.core.report.EventReporter.getInstance().flush();
                        }
                    });
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(networkReceiver, filter);
            com.almedex.mmsdk.core.tracking.ReceiverRegistry.getInstance(appContext).register(networkReceiver, filter);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false when the package process is not listed, when the process list is null, or when
     * anything throws.
     */
    public final boolean isMainProcess(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Picks the start time of the play session and registers a lifecycle tracker from it. If a
     * play record is stored and a new psid was created in this run, the old record's span is
     * reported, as type 4 for launch_mode 1 and type 2 otherwise; if not, the old session
     * continues from its recorded start. The record is cleared either way, even when it fails to
     * parse. Without a start time, the stored psid creation time is used, then the current time.
     */
    public final void startPlayTracking(Context context) {
        long startTime = this.sessionStartTime;
        try {
            String playRecord = com.almedex.mmsdk.core.util.PrefsUtils.getString(getInstance().getContext(), "xqmsdk_sdk", getInstance().getAppId() + "playRecord", "");
            if (!TextUtils.isEmpty(playRecord)) {
                JSONObject record = new JSONObject(playRecord);
                long recordStart = record.optLong("start_time");
                long recordEnd = record.optLong("end_time");
                String recordPsid = record.optString("psid");
                int mode = record.optInt("launch_mode");
                if (startTime != 0) {
                    // 如果新会话已经创建，发送时间从 SDKContext.init 获取
                    com.almedex.mmsdk.core.report.AdFailureReporter.reportPlayTime(mode == 1 ? 4 : 2, recordStart, recordEnd, recordPsid);
                    AdLog.debug(LOG_TAG, "Create new psid, SDKContext.init to send playTime:" + ((recordEnd - recordStart) / 1000));
                } else {
                    AdLog.debug(LOG_TAG, "Psid is old, use pervioud statime,close before:" + ((recordEnd - recordStart) / 1000));
                    startTime = recordStart;

                    // 如果旧会话仍在使用，发送时间从 SharedPreferences 获取

                }

                com.almedex.mmsdk.core.util.PrefsUtils.putString(getInstance().getContext(), "xqmsdk_sdk", getInstance().getAppId() + "playRecord", "");
            }
        } catch (Exception e) {
            com.almedex.mmsdk.core.util.PrefsUtils.putString(getInstance().getContext(), "xqmsdk_sdk", getInstance().getAppId() + "playRecord", "");
        }
        if (startTime == 0) {
            startTime = com.almedex.mmsdk.core.util.PrefsUtils.getLong(context, "xqmsdk_sdk", "SPU_INIT_TIME_KEY", 0L);
        }
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new com.almedex.mmsdk.core.tracking.PlayRecordLifecycle(0, startTime));

    }

    /**
     * Skips when "ua" is denied, when consent is not allowed, or when the consent check throws. It
     * also skips when a user agent exists and the stored local_os equals the current release, so
     * the agent is refreshed when it is missing or the OS version changed. The update runs on the
     * main thread 5000 ms later.
     */
    public final void collectUserAgent(final Context context) {
        if (getInstance().isDeniedDeviceInfo("ua")) {
            return;
        }
        try {
            if (!com.almedex.mmsdk.core.tracking.ConsentStore.getInstance(context).isAllowed()) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        String userAgent = com.almedex.mmsdk.core.util.DeviceInfoUtil.getUserAgent();
        String systemVersion = com.almedex.mmsdk.core.util.PrefsUtils.getString(context, "xqmsdk_sdk", "local_os", "");
        if (!TextUtils.isEmpty(userAgent) && Build.VERSION.RELEASE.equals(systemVersion)) {
            return;
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                com.almedex.mmsdk.core.util.DeviceInfoUtil.updateUserAgent(context);
            }
        }, 5000);
    }

    /**
     * Starts a timeout and the strategy request side by side, both reporting into one InitTracker.
     * A strategy that arrives in time goes through applyStrategy with the tracker. A late one is
     * still applied but with no tracker, so its mediations initialize without further listener
     * calls.
     */
    public final void requestStrategyAndInit(final Context context, final XQMInitListener listener) {
        final InitTracker tracker = new InitTracker(listener);
        com.almedex.mmsdk.core.task.TaskScheduler.getInstance().schedule(new com.almedex.mmsdk.core.task.TimeoutTask() {
            @Override
            public void run() {
                if (tracker != null) {
                    tracker.onTimeout();
                }
            }
        }, getStrategyTimeout(), false);
        // Passes the strategyTimeout field, 0 unless setStrategyTimeout stored another value,
        // while the timeout task above uses getStrategyTimeout.
        com.almedex.mmsdk.core.strategy.ConfigManager.getInstance(context).requestStrategy(getAppId(), getAppKey(), strategyTimeout, new com.almedex.mmsdk.core.strategy.ConfigManager.StrategyCallback() {
            @Override
            public void onSuccess(String initType, com.almedex.mmsdk.core.strategy.AdStrategy config) {
                AdLog.info(getTag(), "requestStrategyForInit, onSuccess, init type: " + initType);
                applyStrategy(initType, config, tracker);
            }

            @Override
            public void onStrategyAfterTimeout(String initType, com.almedex.mmsdk.core.strategy.AdStrategy config) {
                AdLog.info(getTag(), "requestStrategyForInit, strategyAfterTimeout, init type: " + initType);
                applyStrategy(initType, config, null);
            }

            @Override
            public void onFailed(final String error) {
                AdLog.info(getTag(), "requestStrategyForInit, onFailed, error: " + error);
                // With no listener the method returns before touching finished.
                if (listener == null || tracker.finished.getAndSet(true)) {
                    return;
                }
                // A failure goes to the listener directly on the main thread; the tracker is marked
                // finished so that its timeout does not call the listener again.
                SdkContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMediationInitFinished(XQMInitResult.create(error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the strategy, parses the mediation config and starts each mediation, reporting to the
     * tracker when one is given. An empty type or null config is ignored. The tracker gets the
     * full list before any init starts, so each success or failure removes one entry and the last
     * one sends the result. initType must be a decimal integer string, since it is parsed for each
     * mediation.
     */
    public void applyStrategy(String initType, com.almedex.mmsdk.core.strategy.AdStrategy config, final InitTracker tracker) {
        if (TextUtils.isEmpty(initType) || config == null) {
            return;
        }
        strategy = config;
        mediationConfig = MediationConfigParser.parse(config);
        if (mediationConfig == null) {
            if (tracker != null) {
                tracker.onInitFailed("Failed to request config: config error");
            }
            return;
        }
        List<XQMMediationInfo> infoList = mediationConfig.getMediationInfoList();
        if (tracker != null) {
            tracker.setMediationList(infoList);
        }
        for (final XQMMediationInfo info : infoList) {
            // 创建本次初始化的追踪信息
            com.almedex.mmsdk.core.mediation2.TrackingInfo trackingInfo = com.almedex.mmsdk.core.util.MediationUnitHelper.createTrackingInfo(null, null, strategy, -1, null);
            trackingInfo.setInitType(Integer.parseInt(initType));

            int mediationId = info.getMediationId();
            // A filtered mediation is reported as failed rather than skipped, so the tracker's
            // pending list can still drain to empty.
            if (MediationConfigParser.isFiltered(mediationId)) {
                String errMsg = "[global] filter mediation id by dev config, mediation id = " + mediationId;
                AdLog.error("xqmsdk", errMsg);
                if (tracker != null) {
                    tracker.onMediationFailed(info, errMsg);
                }
                continue;
            }

            MediationManager.getInstance(mediationId).init(appContext, info, trackingInfo, new MediationManager.Callback() {
                @Override
                public void onSuccess(XQMMediationAdapter adapter) {
                    if (tracker != null) {
                        tracker.onMediationSuccess(info);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (tracker != null) {
                        tracker.onMediationFailed(info, error);
                    }
                }
            });
        }
    }

    /**
     * Reuses or creates the process session id. The stored psid and session ids are kept while the
     * time since SPU_INIT_TIME_KEY is within the strategy's update interval, or its resume
     * interval when activityStart is nonzero. Returns 0 on reuse and the creation time otherwise.
     */
    public long resolvePsid(Context context, String appId, int activityStart) throws JSONException {
        synchronized (this) {
            com.almedex.mmsdk.core.strategy.AdStrategy config = com.almedex.mmsdk.core.strategy.ConfigManager.getInstance(context).getStrategy(appId);
            String localPsid = com.almedex.mmsdk.core.util.PrefsUtils.getString(context, "xqmsdk_sdk", "SPU_PSID_KEY", "");
            String localSessionIds = com.almedex.mmsdk.core.util.PrefsUtils.getString(context, "xqmsdk_sdk", "SPU_SESSIONID_KEY", "");
            long oldInitTime = com.almedex.mmsdk.core.util.PrefsUtils.getLong(context, "xqmsdk_sdk", "SPU_INIT_TIME_KEY", 0L);
            long currentTime = System.currentTimeMillis();
            // A stored time in the future counts as 0, so the elapsed time becomes currentTime
            // itself and forces a new psid; a missing time of 0 does the same. Example: a time
            // stored 1,000 ms ago against an interval of 60,000 keeps the old psid.
            if (currentTime - (currentTime - oldInitTime < 0 ? 0 : oldInitTime) <= (activityStart == 0 ? config.getPsidUpdateInterval() : config.getPsidResumeUpdateInterval())) {
                AdLog.info(LOG_TAG, "psid updataTime<=" + config.getPsidUpdateInterval());
                psid = localPsid;
                if (!TextUtils.isEmpty(localSessionIds)) {
                    synchronized (sessionLock) {
                        sessionIds = new JSONObject(localSessionIds);
                    }
                }
                AdLog.info(LOG_TAG, "psid :" + psid);
                return 0;
            }
            AdLog.info(LOG_TAG, "psid updataTime>" + config.getPsidUpdateInterval());
            // The random salt is added only when there is no up id; with an up id the digest
            // depends only on the ids and the time.
            String salt = "";
            String deviceId = getUpId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = com.almedex.mmsdk.core.util.DeviceInfoUtil.getDeviceId(context) + com.almedex.mmsdk.core.util.DeviceInfoUtil.getDeviceIdSuffix();
                Random random = new Random();
                salt = String.valueOf(random.nextInt(10000000));
            }
            psid = util.StringUtil.digest(new StringBuilder(deviceId + appId + salt + currentTime));
            synchronized (sessionLock) {
                // A new psid starts with no placement sessions, both in memory and in preferences.
                sessionIds = new JSONObject();
            }
            com.almedex.mmsdk.core.util.PrefsUtils.putString(context, "xqmsdk_sdk", "SPU_PSID_KEY", psid);
            com.almedex.mmsdk.core.util.PrefsUtils.putString(context, "xqmsdk_sdk", "SPU_SESSIONID_KEY", "");
            com.almedex.mmsdk.core.util.PrefsUtils.putLong(context, "xqmsdk_sdk", "SPU_INIT_TIME_KEY", currentTime);
            AdLog.info(LOG_TAG, "psid :" + psid);
            com.almedex.mmsdk.core.report.AdFailureReporter.reportSession(null, "1", salt, "" + currentTime);
            // Only a cold-start resolution sets sessionStartTime, which startPlayTracking treats
            // as the mark of a new session.
            if (activityStart == 0) {
                sessionStartTime = currentTime;
            }
            return currentTime;
        }
    }

    /**
     * Creates and persists a session id for one placement under sessionLock; the re-check returns
     * an id another thread stored first. The whole map is saved after each addition so resolvePsid
     * can restore it later. The salt is reported only when no up id is set, and null is reported
     * otherwise.
     */
    public final String createPlacementSession(String placementId) {
        synchronized (sessionLock) {
            String sessionId = sessionIds.optString(placementId);
            if (!TextUtils.isEmpty(sessionId)) {
                return sessionId;
            }
            AdLog.info(LOG_TAG, placementId + ": sessionid is empty.");
            String deviceId = getUpId();
            String salt = "";
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = com.almedex.mmsdk.core.util.DeviceInfoUtil.getDeviceId(appContext) + com.almedex.mmsdk.core.util.DeviceInfoUtil.getDeviceIdSuffix();
                Random random = new Random();
                salt = "" + random.nextInt(10000000);
            }
            long currentTime = System.currentTimeMillis();
            String newSessionId = util.StringUtil.digest(new StringBuilder(deviceId + placementId + salt + currentTime));
            try {
                sessionIds.put(placementId, newSessionId);
            } catch (Exception ignored) {
            }
            com.almedex.mmsdk.core.util.PrefsUtils.putString(appContext, "xqmsdk_sdk", "SPU_SESSIONID_KEY", sessionIds.toString());
            AdLog.info(LOG_TAG, "placementSessionId :" + newSessionId);
            com.almedex.mmsdk.core.report.AdFailureReporter.reportSession(placementId, "2", !TextUtils.isEmpty(getUpId()) ? null : salt, "" + currentTime);
            return newSessionId;
        }
    }

    /**
     * Local midnight of the given day, built from the deprecated Date fields; for example, 14:30
     * on some day maps to 00:00 of that day in the device time zone.
     */
    public long toDayStart(long time) {
        Date date = new Date(time);
        return new Date(date.getYear(), date.getMonth(), date.getDate()).getTime();
    }


    /**
     * Builds a plugin through its no-argument constructor, even a private one. Returns null when
     * the class is absent, does not implement interfaceClass, or fails to construct; the cause is
     * only logged at debug level.
     */
    public final Object createPluginInstance(Class<?> interfaceClass, String className) {

        if (TextUtils.isEmpty(className) || interfaceClass == null) {
            return null;
        }

        Object handler = null;

        try {
            // 1. 获取类
            Class<?> clazz = Class.forName(className);

            // 2. 获取构造方法，并设置可访问（即使是 private 也可调用）
            Class<?> subClass = clazz.asSubclass(interfaceClass); // 不是实现该接口的类时抛出异常
            Constructor<?> constructor = subClass.getDeclaredConstructor();
            constructor.setAccessible(true);

            // 3. 创建实例
            handler = constructor.newInstance();

        } catch (Throwable throwable) {
            AdLog.debug(LOG_TAG, "createPluginHandler() >>> failed: %s", throwable.getMessage());
        }

        return handler;
    }

    /**
     * Collects the per-mediation outcomes of one start and reports a single XQMInitResult. Its
     * callbacks synchronize on the tracker. pendingMediations stays null until a strategy is
     * applied, which is how onTimeout tells a config timeout from a mediation timeout.
     */
    public class InitTracker {
        public List<XQMMediationInfo> pendingMediations;
        public final List<Integer> successIds = new ArrayList<>();
        public final Map<Integer, String> failedReasons = new ConcurrentHashMap<>();
        /**
         * timedOut records that the timeout fired while mediations were pending; finished ensures
         * at most one report.
         */
        public AtomicBoolean timedOut = new AtomicBoolean(false);
        public AtomicBoolean finished = new AtomicBoolean(false);
        public XQMInitListener listener;

        public InitTracker(XQMInitListener listener) {
            this.listener = listener;
        }

        /**
         * Copies the list so removals leave the config's own list untouched; a null list leaves
         * pending null.
         */
        public void setMediationList(List<XQMMediationInfo> infos) {
            if (infos != null) {
                pendingMediations = Collections.synchronizedList(new ArrayList<>(infos));
            }
        }

        /**
         * The flag flips even when there is no listener, so no later path can report.
         */
        public final synchronized void notifyFinished(final XQMInitResult result) {
            if (finished.getAndSet(true)) {
                return;
            }
            if (listener == null) {
                return;
            }
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMediationInitFinished(result);
                    }
                }
            });
        }

        /**
         * With no strategy yet, a config timeout is reported; an empty pending list means the
         * result was already sent. Otherwise the remaining mediations are recorded as timed out
         * and a partial result is sent. Later callbacks still update the lists, but notifyFinished
         * ignores them.
         */
        public synchronized void onTimeout() {
            if (pendingMediations == null) {
                notifyFinished(XQMInitResult.create("init timeout for request app config"));
                return;
            }
            if (pendingMediations.size() == 0) {
                return;
            }
            AdLog.info("init mediation timeout");
            timedOut.set(true);
            if (pendingMediations.size() > 0) {
                if (listener != null) {
                    for (XQMMediationInfo info : pendingMediations) {
                        failedReasons.put(info.getMediationId(), "init timeout");
                    }
                    AdLog.info("xqmsdk", "notify onMediationInitFinished because timeout, successMediationIdList=" + successIds + ", failedMediationIdMap=" + failedReasons);
                    XQMInitResult result = XQMInitResult.create(successIds, failedReasons);
                    notifyFinished(result);
                }
            }
        }

        /**
         * Removal matches the info object by equals, and the last removal sends the result. Needs
         * setMediationList to have run first, which applyStrategy ensures.
         */
        public synchronized void onMediationSuccess(XQMMediationInfo info) {
            pendingMediations.remove(info);
            successIds.add(info.getMediationId());
            if (pendingMediations.size() == 0) {
                AdLog.info("xqmsdk", "notify onMediationInitFinished, successMediationIdList=" + successIds + ", failedMediationIdMap=" + failedReasons);
                XQMInitResult result = XQMInitResult.create(successIds, failedReasons);
                notifyFinished(result);
            }
        }

        /**
         * Failures drain the pending list the same way successes do, so any mix of both still ends
         * in one result.
         */
        public synchronized void onMediationFailed(XQMMediationInfo info, String error) {
            pendingMediations.remove(info);
            failedReasons.put(info.getMediationId(), error);
            if (pendingMediations.size() == 0) {
                AdLog.info("xqmsdk", "notify onMediationInitFinished, failedMediationIdMap=" + failedReasons);
                XQMInitResult result = XQMInitResult.create(successIds, failedReasons);
                notifyFinished(result);
            }
        }

        /**
         * Used when the config cannot be parsed; sends a plain error result.
         */
        public synchronized void onInitFailed(String error) {
            XQMInitResult result = XQMInitResult.create(error);
            notifyFinished(result);
        }
    }
}
