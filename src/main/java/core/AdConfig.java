package core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import callback.AdShowListener;
import listener.AdEventTracker;

/**
 * The CJ ad SDK's settings and state, shared by its init, managers and adapters. AdSdkManager
 * sets the network flags from the init config; the privacy switches are the host app's to set.
 */
public class AdConfig {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The worker thread on which the ad managers walk their lists. */
    public static HandlerThread workThread = new HandlerThread("cj-ad-work");
    public static Executor executor = Executors.newSingleThreadExecutor();
    /** 0 not started, 1 init running, 2 init done. */
    public static int initState;
    public static boolean initialized;
    public static String appKey = "";

    /** Set when a network is started from the init config, read before loading from it. */
    public static boolean asInit, bdInit, csjInit, gdtInit, gmInit, jdInit, jjInit, jyInit, ksInit,
            qmInit, sigInit, syInit, tkInit, ytInit, zyInit;
    /** csj runs through the mediation ("gm") build of its SDK. */
    public static boolean csjFusion;
    public static boolean lsEnabled = true;
    public static int jjValue;
    /** 0 when the device has no ready SIM card. */
    public static int simFlag = 1;
    public static int screenWidth, screenHeight;

    public static String appId, beiziAppId, ksAppId, sigmobAppId, sigmobAppKey;

    public static boolean privacyMode, canUseAppList, readPackagesEnabled, allowAlist;
    public static String oaid = "", imei = "";
    public static String deviceId;
    /** The host app's hooks for own ("sup") ads whose click target the app handles (type 3). */
    public static AdEventTracker eventTracker;
    public static AdShowListener adShowListener;

    /**
     * Clears the flags that a config sets, and the app key, before a config is applied. sigInit
     * stays: it tells that the Sigmob SDK has started, which lasts for the process.
     */
    public static void initConfig() {
        asInit = bdInit = csjInit = gdtInit = gmInit = jdInit = jjInit = jyInit = ksInit = false;
        qmInit = syInit = tkInit = ytInit = zyInit = csjFusion = false;
        appKey = "";
    }

    /** A new id for one ad request. */
    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Reports the price an auction settled at for a position and its winning network. */
    public static void recordPrice(Context context, String posId, String platform, int price) {
        AdReporter.event("price", platform, posId, "", "price", price);
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getOaid(Context context) {
        return oaid;
    }

    public static String getImei(Context context) {
        return imei;
    }

    /** The key that signs the reward token handed to the app: the media's app key. */
    public static String getRewardKey() {
        return appKey;
    }
}
