/*
 * Initializes a set of third-party ad SDKs from a server-supplied JSON configuration and reports
 * the outcome to one caller callback. init2 stores the caller's context, key and callback in
 * static fields and rejects emulators unless allowed. It then records SIM state and the version of
 * each SDK whose classes load, and obtains the configuration from the local cache, the network via
 * AdReporter.post, or both. parseConfigRunnable runs on AdConfig.mainHandler, parses configJson
 * and passes each "data" entry to initPlatform, which dispatches on the "plat" prefix, starts that
 * platform's init and sets its AdConfig flag. The outcome reaches the caller through
 * successRunnable or failRunnable, which read the callback and errorMessage fields that init2 and
 * the parser set beforehand.
 */
package ad.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import callback.InitCallback;

import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.GtCustomAdapter;
import cj.mobile.adapter.GtInitListener;
import cj.mobile.adapter.JjAdapter;
import cj.mobile.adapter.JjSdkInitTask;
import cj.mobile.adapter.KsAdAdapter;
import cj.mobile.adapter.QmAdapter;
import cj.mobile.adapter.QmSdkInitTask;

import com.anythink.core.api.ATSDK;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.gt.sdk.GtAdSdk;
import com.gt.sdk.api.GtSdkConfig;
import com.hailiang.advlib.api.AiClkAdManager;
import com.jajepay.views.JjSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.octopus.ad.Octopus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;

import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import core.DensityUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import log.AdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.adapter.AdLoadState;
import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.BaiduAdState;
import ad.adapter.BeiZiInitTask;
import ad.adapter.CsjAdLoader;
import ad.adapter.GdtAdWrapper;
import ad.adapter.GdtInitTask;
import ad.adapter.JdInitTask;
import ad.adapter.JdSplashManager;
import ad.adapter.JyAdWrapper;
import ad.adapter.JyInitTask;
import ad.adapter.OctopusAdWrapper;
import ad.adapter.OctopusInitTask;
import ad.adapter.SdkInitTask;
import ad.adapter.SigmobAdWrapper;
import ad.adapter.SigmobInitTask;
import ad.adapter.SplashHolder;
import ad.adapter.TopOnInitTask;

import ytsdk.AdSdkInitializer;

/**
 * 完成广告平台的初始化操作，sdk使用前，必须已经初始化
 */
public class AdSdkManager {
    /**
     * Read only by init2: when false and DensityUtil.isEmulator() reports true, init2 posts a
     * failure before touching any configuration.
     */
    public static boolean allowEmulator; //是否能在模拟器上运行
    /**
     * Set by init2; parseConfigRunnable and getInstalledPackages2 read it, so both depend on init2
     * having run first.
     */
    public static Context appContext;
    public static String appKey;
    public static InitCallback callback;
    /**
     * Written just before every post of failRunnable so that runnable reports this text; it is
     * shared static state, so a later write before the runnable executes replaces the message.
     */
    public static String errorMessage;
    /**
     * Memo filled at most once by getInstalledPackages2.
     */
    public static List<PackageInfo> installedPackages;
    /**
     * Raw configuration text; once non-empty it marks a configuration as taken up, which makes
     * init2's early-return path and both network callbacks skip posting another parse.
     */
    public static String configJson;
    /**
     * Posted to AdConfig.mainHandler so callback.fail runs on that handler's thread; with no
     * callback set the failure is dropped.
     */
    public static Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.fail(errorMessage);
            }
        }
    };
    public static Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            // init2 only moves initState from 0 to 1, so 2 is reached only here, after a
            // configuration has been parsed.
            AdConfig.initState = 2;
            if (callback != null) {
                callback.success();
            }
        }
    };
    public static Runnable parseConfigRunnable = new Runnable() {
        @Override
        public void run() {
            // Copies the static inputs into locals before parsing, because init2 may overwrite the
            // statics on a later call.
            Context context = appContext;
            String appKey = AdSdkManager.appKey;
            final String data = configJson;
            try {
                JSONObject result = new JSONObject(data);
                // A missing "code" reads as 0 and counts as a failure, with an empty message if
                // "message" is also absent.
                if (result.optInt("code") != 1) {
                    errorMessage = result.optString("message");
                    AdConfig.mainHandler.post(failRunnable);
                    return;
                } else { //对应接口返回1的情况，返回1表示正常
                    configJson = data;
                    // Any non-zero "ls" turns lsEnabled off; nothing here turns it on, so "ls" of
                    // 0 leaves the earlier value.
                    if (result.optInt("ls") != 0) {
                        AdConfig.lsEnabled = false;
                    }

                }
                // A missing "data" array skips the loop and still reports success.
                JSONArray array = result.optJSONArray("data");
                for (int index = 0; array != null && index < array.length(); index++) {
                    JSONObject item = array.optJSONObject(index);
                    initPlatform(context, item);
                }
                // Posted after every entry has been dispatched; several platforms initialize on
                // their own threads, so success means each init was started, not that it finished.
                AdConfig.mainHandler.post(successRunnable);
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = "数据解析失败：" + data;
                AdConfig.mainHandler.post(failRunnable);
            }
        }
    };

    /**
     * 初始化平台
     *
     * @param context 上下文
     * @param item    初始化的某个平台的信息
     */
    public static void initPlatform(Context context, JSONObject item) {
        // optString returns "" rather than null for absent keys, so the empty check below is what
        // rejects entries without an "id".
        String code = item.optString("plat");
        String appId = item.optString("id");
        String appToken = item.optString("value");
        if (appId == null || appId.equals("")) {//首先判断id不能为空
            return;
        }
        // Only a hyphen after the first character strips a suffix: "csj-2" becomes "csj", while
        // "-csj" keeps its leading hyphen and matches no case, as does any unknown code.
        if (code.indexOf("-") > 0) {
            code = code.substring(0, code.indexOf("-"));
        }
        switch (code) {
            case "as": { //beizi
                try {
                    int beiziFlag = BeiZis.g; //引用sdk类，检查是否已集成

                    SplashHolder holder = new SplashHolder();
                    new Thread(new BeiZiInitTask(holder, appId,
                            context)).start();

                    // Set as soon as the init thread starts, before the SDK reports completion.
                    AdConfig.asInit = true;
                    // Keyed by AdConfig.appKey, which init2 sets from initCode only when initCode
                    // is non-empty.
                    AdLog.saveString(context, "init-beizi-" + AdConfig.appKey, appId);
                } catch (Exception ignored) {

                }
                break;
            }
            case "bd": {
                try {
                    // Initialized synchronously on the calling thread; bdInit is set only if
                    // initSdk returns without an exception.
                    BaiduAdState baiduAdState = new BaiduAdState();
                    baiduAdState.initSdk(context, appId);
                    AdConfig.bdInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "gm":
                try {
                    String branch = TTAdSdk.BRANCH; //引用sdk类，检查是否已集成
                    // Fusion mode is set before initSdk, but gmInit only after initSdk returns
                    // normally, so a throwing init leaves csjFusion true and gmInit unchanged.
                    AdConfig.csjFusion = true;
                    new CsjAdLoader().initSdk(context, appId);
                    AdConfig.gmInit = true;
                } catch (Exception ignored) {

                }
                break;
            case "jd": {
                try {
                    JdSplashManager jdSplashManager = new JdSplashManager();
                    // The manager instance is handed to the init task and not kept here.
                    new Thread(new JdInitTask(jdSplashManager,
                            context, appId)).start();
                    AdConfig.jdInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "jj": {
                try {
                    // ClassNotFoundException is an Exception, so an absent class lands in the
                    // catch and jjInit stays false.
                    Class.forName("com.jajepay.views.JjSdk");
                    JjAdapter jjAdapter = new JjAdapter();
                    new Thread(new JjSdkInitTask(jjAdapter, context, appId)).start();
                    // isDigitsOnly returns true for "", so the emptiness check must come first.
                    // parseInt still throws for digit strings beyond int range. That exception is
                    // caught below, after the init thread has started and before jjInit is set.
                    if (appToken != null && !appToken.equals("") && isDigitsOnly(appToken)) {
                        AdConfig.jjValue = Integer.parseInt(appToken);
                    }
                    AdConfig.jjInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "jy": {
                try {
                    JyAdWrapper jyAdWrapper = new JyAdWrapper();
                    new Thread(new JyInitTask(jyAdWrapper, context, appId)).start();
                    // As with the other threaded platforms, jyInit reflects that the thread was
                    // started, not its result.
                    AdConfig.jyInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "ks": { //快手
                try {
                    AtomicBoolean atomicBoolean = KsAdSDK.sHasInit;
                    // Runs on the calling thread, so ksInit is set only when initSdk returns
                    // without throwing.
                    new KsAdAdapter().initSdk(context, appId);
                    AdConfig.ksInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "qm": {
                try {
                    // As with "jj", a missing class skips this platform without setting qmInit.
                    Class.forName("com.hailiang.advlib.core.QMConfig");
                    QmAdapter qmAdapter = new QmAdapter();
                    new Thread(new QmSdkInitTask(qmAdapter, context, appId)).start();
                    AdConfig.qmInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "sy": {
                try {
                    Class.forName("com.gt.sdk.GtAdSdk");
                    GtAdAdapter gtAdAdapter = new GtAdAdapter();
                    // Taken just before init and passed to GtInitListener with the same adapter
                    // that backs the custom controller.
                    long startTime = System.currentTimeMillis();
                    // Synchronous init; syInit is set only if this call returns without throwing.
                    GtAdSdk.sharedAds().init(context,
                            new GtSdkConfig
                                    .Builder()
                                    .appId(appId)
                                    .debug(false)
                                    .customController(new GtCustomAdapter(gtAdAdapter))
                                    .setInitCallback(new GtInitListener(gtAdAdapter, startTime))
                                    .build());
                    AdConfig.syInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "tk": {
                try {
                    int personalized = ATSDK.PERSONALIZED; //引用sdk类，检查是否已集成
                    AnyThinkAdWrapper anyThinkAdWrapper = new AnyThinkAdWrapper();
                    // The only threaded task that also receives the entry's "value" as a second
                    // credential.
                    new Thread(new TopOnInitTask(anyThinkAdWrapper, context, appId,
                            appToken)).start();
                    AdConfig.tkInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "yt": {

                try {
                    int ytFlag = AdSdkInitializer.sdkFlag; //引用sdk类，检查是否已集成
                    // State object owned by the init task; nothing here keeps a reference to it.
                    AdLoadState adLoadState = new AdLoadState();
                    new Thread(new SdkInitTask(adLoadState,
                            appId, context)).start();
                    AdConfig.ytInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "zy": { //章鱼
                try {
                    int octopusFlag = Octopus.c; //引用sdk类，检查是否已集成
                    OctopusAdWrapper octopusAdWrapper = new OctopusAdWrapper();
                    // Started on its own thread; zyInit is set as soon as the thread starts.
                    new Thread(new OctopusInitTask(octopusAdWrapper, context, appId)).start();
                    AdConfig.zyInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "csj": {//穿山甲
                try {
                    String branch = TTAdSdk.BRANCH; //引用sdk类，检查是否已集成
                    // A "value" of "gm" selects fusion mode and sets gmInit; any other value sets
                    // csjInit instead, and both paths use the same loader.
                    if (appToken != null && appToken.equals("gm")) {
                        AdConfig.csjFusion = true;
                        AdConfig.gmInit = true;
                    } else {
                        AdConfig.csjFusion = false;
                        AdConfig.csjInit = true;
                    }
                    new CsjAdLoader().initSdk(context, appId);
                    // Saved under appContext rather than the context argument; init2 reads these
                    // keys on the next launch to start this SDK before any configuration is
                    // available.
                    AdLog.saveString(appContext, "ttAppKey", appId);
                    AdLog.saveString(appContext, "ttToken", appToken);
                } catch (Exception ignored) {

                }
                break;
            }
            case "gdt": { //广点通
                try {
                    GdtAdWrapper gdtAdWrapper = new GdtAdWrapper();
                    // GDT initialization runs on a new thread; gdtInit is set once that thread has
                    // started.
                    new Thread(new GdtInitTask(gdtAdWrapper, context, appId)).start();
                    AdConfig.gdtInit = true;
                } catch (Exception ignored) {

                }
                break;
            }
            case "sig": { //sigmob
                try {
                    // Id and token are persisted before the thread starts, keyed by
                    // AdConfig.appKey.
                    AdLog.saveString(context, "init-sig-" + AdConfig.appKey, appId);
                    AdLog.saveString(context, "init-sig-token-" + AdConfig.appKey, appToken);
                    SigmobAdWrapper sigmobAdWrapper = new SigmobAdWrapper();
                    new Thread(new SigmobInitTask(sigmobAdWrapper, appId, appToken,
                            context)).start();
                    // This case sets no init flag; it records the id and key in AdConfig instead,
                    // after the thread has started.
                    AdConfig.sigmobAppId = appId;
                    AdConfig.sigmobAppKey = appToken;
                } catch (Exception ignored) {

                }
                break;
            }
        }

    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param initCode 调用方的标识id
     * @param callback 初始化结果的回调接口
     */
    public static void init2(Context context, String initCode, InitCallback callback) {
        // Only 0 becomes 1, so calling again after a success keeps state 2.
        if (AdConfig.initState == 0) {
            AdConfig.initState = 1;
        }
        // Each call overwrites these statics, so a second call redirects callbacks still pending
        // from the first.
        appContext = context;
        appKey = initCode;
        AdSdkManager.callback = callback;
        if (!allowEmulator && DensityUtil.isEmulator()) {
            errorMessage = "模拟器禁止加载广告";
            AdConfig.mainHandler.post(failRunnable);
            return;
        }
        // 判断是否有sim卡
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null manager or any SIM state other than ready marks hasSim false and zeroes
            // simFlag; the ready branch leaves simFlag as it was.
            if (mTelephonyManager != null && mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                AdLog.putDeviceParam("hasSim", "true");
            } else {
                AdLog.putDeviceParam("hasSim", "false");
                AdConfig.simFlag = 0;
            }

        } catch (Exception ignored) {

        }
        // 获取各平台sdk的版本名称
        try {
            // Each version probe has its own try block so one absent SDK does not stop logging the
            // others.
            Class.forName("com.jajepay.views.JjSdk");
            new JjAdapter();
            AdLog.putParam("code-jj", "version-" + JjSdk.getJjSdkVer());
        } catch (Exception e) {

        }
        try {
            String branch = TTAdSdk.BRANCH;
            CsjAdLoader csjAdLoader = new CsjAdLoader();
            // The parameter key's suffix comes from the loader's platform field rather than a
            // fixed string.
            String appId = csjAdLoader.platform;
            AdLog.putParam("code-" + appId, "version-" + TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception ignored) {

        }
        try {
            new GdtAdWrapper();
            AdLog.putParam("code-gdt", "version-" + SDKStatus.getIntegrationSDKVersion());
        } catch (Exception ignored) {

        }
        try {
            AtomicBoolean atomicBoolean = KsAdSDK.sHasInit;
            new KsAdAdapter();
            AdLog.putParam("code-ks", "version-" + KsAdSDK.getSDKVersion());
        } catch (Exception ignored) {

        }
        try {
            new SigmobAdWrapper();
            AdLog.putParam("code-sig", "version-" + WindAds.getVersion());
        } catch (Exception ignored) {

        }
        try {
            // Baidu logs its own version through BaiduAdState rather than a putParam call here.
            BaiduAdState baiduAdState = new BaiduAdState();
            baiduAdState.logSdkVersion();
        } catch (Exception ignored) {

        }
        try {
            Class.forName("com.hailiang.advlib.core.QMConfig");
            new QmAdapter();
            AdLog.putParam("code-qm", "version-" + AiClkAdManager.getSdkVersion());
        } catch (Exception e) {

        }
        try {
            int ytFlag = AdSdkInitializer.sdkFlag;
            new AdLoadState();
            AdLog.putParam("code-yt", "version-" + AdSdkInitializer.getSdkVersion());
        } catch (Exception ignored) {

        }
        try {
            new JdSplashManager();
            AdLog.putParam("code-jd", "version-" + JADYunSdk.getSDKVersion());
        } catch (Exception ignored) {

        }
        try {
            int personalized = ATSDK.PERSONALIZED;
            new AnyThinkAdWrapper();
            AdLog.putParam("code-tk", "version-" + ATSDK.getSDKVersionName());
        } catch (Exception ex) {

        }
        try {
            int octopusFlag = Octopus.c;
            new OctopusAdWrapper();
            AdLog.putParam("code-zy", "version-" + Octopus.getSdkVersion());
        } catch (Exception ex) {

        }
        try {
            JyAdWrapper jyAdWrapper = new JyAdWrapper();
            AdLog.putParam("code-qy", "version-" + jyAdWrapper.getSdkVersion());
        } catch (Exception ex) {

        }
        try {
            Class.forName("com.gt.sdk.GtAdSdk");
            new GtAdAdapter();
            AdLog.putParam("code-sy", "version-" + GtAdSdk.getVersion());
        } catch (Exception ex) {

        }

        // The device id goes into the device parameters before AdConfig.initConfig runs.
        AdLog.putDeviceParam("id", getDeviceId(appContext));
        // initConfig runs before appKey is assigned below, so a non-empty initCode replaces
        // whatever initConfig left, and an empty one keeps it.
        AdConfig.initConfig();//配置初始化
        if (initCode != null && !initCode.equals("")) {
            AdConfig.appKey = initCode;
        }
        AdConfig.initialized = true;
        AdConfig.getDeviceId(context);

        // Only shows a warning toast; the placeholder key is otherwise handled like any other key.
        if (initCode != null && initCode.trim().equals("YOUR_TEST_APP_KEY")) {
            Toast.makeText(context, "请注意正在使用测试的id进行广告调用，请在发版时换成正式id", Toast.LENGTH_SHORT).show();
        }
        // configJson is non-empty only after an earlier call took up a configuration; this path
        // rereads the cache for this key, skips screen metrics and the network request, and
        // returns.
        if (configJson != null && !configJson.equals("")) {//已初始化过，直接从缓存重新解析配置
            configJson = AdLog.getString(context, "init" + initCode);
            AdConfig.mainHandler.post(parseConfigRunnable);
            return;
        }
        // Starts CSJ from the id saved by an earlier "csj" entry, so that SDK can initialize
        // before the new configuration arrives.
        if (!AdLog.getString(appContext, "ttAppKey").equals("")) {//支持csj的融合
            try {
                String ttAppId = AdLog.getString(appContext, "ttAppKey");
                String ttToken = AdLog.getString(appContext, "ttToken");
                String branch = TTAdSdk.BRANCH;
                if (ttToken != null && ttToken.equals("gm")) {
                    AdConfig.csjFusion = true;
                    AdConfig.gmInit = true;
                } else {
                    AdConfig.csjFusion = false;
                    AdConfig.csjInit = true;
                }
                // The saved keys are cleared before initSdk, so if initSdk throws they are already
                // gone; a later "csj" entry in the configuration saves them again.
                AdLog.saveString(appContext, "ttAppKey", "");
                AdLog.saveString(appContext, "ttToken", "");
                new CsjAdLoader().initSdk(context, ttAppId);
            } catch (Exception e) {
                // Execution continues with the cached parse and the network request for this
                // call.
            }
        }
        // Screen size and SDK version are stored as request parameters before the configuration
        // request is sent.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AdConfig.screenWidth = dm.widthPixels;
        AdConfig.screenHeight = dm.heightPixels;
        AdLog.putParam("width", AdConfig.screenWidth + "");
        AdLog.putParam("height", AdConfig.screenHeight + "");
        AdLog.putParam("sdk", getVersionName());
        AdLog.putParam("init", initCode);
        // When a cached configuration exists, configJson is set synchronously here, so when the
        // network response arrives onSuccess sees it non-empty and only refreshes the cache; the
        // fresh response is then parsed by a later init2 call rather than now.
        if (!AdLog.getString(context, "init" + initCode).equals("")) {
            //先从缓存中获取，快速初始化，缓存中获取之后再从网络请求，更新缓存
            configJson = AdLog.getString(context, "init" + initCode);
            AdConfig.mainHandler.post(parseConfigRunnable);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", initCode);
        // The reporter is set up here, right before the configuration request is posted.
        AdReporter.init(context);
        AdReporter.post(context, "https://api.adserver.example/app/map", map, new AdLoadCallback() {
            @Override
            public void onFailure(IOException e) {
                // The exception's hashCode stands in for an error code in the logged parameter and
                // in the failure message below.
                AdLog.putParam("init-error", "code:" + e.hashCode() + "-msg:" + e.getMessage());
                // A cached configuration has already been posted for parsing, so a network failure
                // is not reported.
                if (configJson != null && !configJson.equals("")) {//请求失败，如果有缓存就不解析错误了
                    return;
                }
                // The cache is reread here; it was empty at the earlier check unless it has been
                // written since.
                if (!AdLog.getString(context, "init" + initCode).equals("")) {
                    configJson = AdLog.getString(context, "init" + initCode);
                    AdConfig.mainHandler.post(parseConfigRunnable);
                } else {
                    errorMessage = "初始化失败：code：" + e.hashCode() + "--message:" + e.getMessage();
                    AdConfig.mainHandler.post(failRunnable);
                }
            }

            @Override
            public void onSuccess(final String data) {
                // Every response is cached, even when it is not parsed now, so the next init2 call
                // can start from it.
                AdLog.saveString(context, "init" + initCode, data);
                if (configJson != null && !configJson.equals("")) {//已有配置，只更新缓存
                    return;
                }
                // First-run path: with no cache and no earlier configuration, the response itself
                // is parsed.
                configJson = data;
                AdConfig.mainHandler.post(parseConfigRunnable);
            }
        });
    }

    /**
     * 获取安装的应用信息
     */
    public static List<PackageInfo> getInstalledPackages2() {
        // Once a list has been stored it is returned without checking readPackagesEnabled again.
        if (installedPackages != null) {
            return installedPackages;
        }
        // When reading packages is disabled the result is null and nothing is cached.
        if (AdConfig.readPackagesEnabled) {
            try {
                if (installedPackages == null) {
                    // A failure here, including a null appContext, leaves the memo null, so the
                    // next call tries again.
                    installedPackages = appContext.getPackageManager().
                            getInstalledPackages(0);
                }
            } catch (Exception ex) {

            }
            return installedPackages;
        } else {
            return null;
        }

    }

    /**
     * 获取设备id
     */
    public static String getDeviceId(Context context) {
        // Delegates to AdConfig.getDeviceId, the same lookup init2 uses for the "id" device
        // parameter.
        return AdConfig.getDeviceId(context);
    }

    /**
     * int类型的SDK版本号（例：10000）
     */
    public static int getVersionCode() {
        // Fixed integer counterpart of getVersionName; init2 sends only the name, as the "sdk"
        // parameter.
        return 30102;
    }

    /**
     * String类型的SDK版本号（例：a.0.1.0）
     */
    public static String getVersionName() {
        // Reported to the server by init2 as the "sdk" parameter.
        return "a.3.1.2";
    }

    /**
     * 判断字符串是否全是数字
     */
    public static boolean isDigitsOnly(String cs) {
        // A null argument throws NullPointerException; the only caller checks for null first.
        final int sz = cs.length();
        for (int i = sz; --i >= 0; ) {
            // Character.isDigit also accepts non-ASCII Unicode digits, which Integer.parseInt
            // accepts too, so such strings still parse in the "jj" case.
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
