package cn.norlelia.wz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.almedex.mmsdk.banner.api.XQMAdViewAdListener;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.api.XQMNativeAdView;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.nativead.api.XQMNativeAdListener;
import com.almedex.mmsdk.reward.api.XQMRewardedAdListener;

import ad.mobile.AdSdkManager;
import ad.mobile.RewardAdManager;
import callback.InterstitialCallback;
import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import listener.AdEventListener;
import listener.BannerCallback;
import listener.ExpressListener;
import standin.StandinServer;

/**
 * The tests' and examples' shared steps: running the main looper while background work answers, a
 * fresh start, an ad container, the stand-in networks' eCPM, the ad callbacks heard (the XQM ads'
 * too), a stand-in's log, and finding a view by its text.
 */
public final class Looping {

    /** Runs the main looper, with short sleeps for the background threads, until done holds; fails after 10 s. */
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Waits, without running the main looper, until started holds and the SDK's worker thread has
     * run what it holds: the network loads that a load posted then wait on the main looper.
     */
    public static void untilPosted(BooleanSupplier started) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !started.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
        CountDownLatch drained = new CountDownLatch(1);
        new Handler(AdConfig.workThread.getLooper()).post(drained::countDown);
        if (!drained.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * A fresh stand-in server, and the CJ SDK started against it as the app's start does (after the
     * start that Robolectric ran has finished) until initReady holds; no reward video manager yet.
     */
    public static StandinServer startServerAndSdk(BooleanSupplier initReady) throws IOException {
        AdSdkManager.allowEmulator = true;
        until(() -> AdConfig.initState == 2 || !ShadowLog.getLogsForTag("CustomApplication").isEmpty());
        StandinServer server = StandinServer.start();
        AdSdkManager.configJson = null;
        AdConfig.initState = 0;
        RuntimeEnvironment.getApplication().onCreate();
        // Every network of the app's config started, so that a late SDK start skips no network in a load.
        until(() -> AdConfig.initState == 2 && AdConfig.asInit && AdConfig.bdInit && AdConfig.csjInit && AdConfig.gdtInit
                && AdConfig.jdInit && AdConfig.jjInit && AdConfig.jyInit && AdConfig.ksInit && AdConfig.qmInit
                && AdConfig.sigInit && AdConfig.syInit && AdConfig.tkInit && AdConfig.ytInit && AdConfig.zyInit
                && initReady.getAsBoolean());
        RewardAdManager.instance = null;
        return server;
    }

    /** Runs the main looper until the stand-in server has heard the report ("loaded ", ...) of each network tag. */
    public static void untilReported(StandinServer server, String report, String... tags) {
        for (String tag : tags) {
            until(() -> server.adReports.contains(report + tag));
        }
    }

    /** A fresh activity showing an empty FrameLayout, the container an ad goes into. */
    public static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Sets the stand-in networks' eCPM (standin.ecpm.<tag>) for the tags; null clears it. */
    public static void ecpm(String value, String... tags) {
        for (String tag : tags) {
            if (value == null) {
                System.clearProperty("standin.ecpm." + tag);
            } else {
                System.setProperty("standin.ecpm." + tag, value);
            }
        }
    }

    /**
     * The callbacks an ad's user hears, in order: "load", "show", "videoStart", "click",
     * "videoComplete", "reward <token>", "close", "error <code> <message>"; printed as they come when
     * print is set (the examples). It is the banner, interstitial, splash and rewarded video callback;
     * express() is the native express listener, which keeps the loaded view in view. As a network's
     * load result to its auction: "load <platform> <price>", "fail <platform>".
     */
    public static final class Events extends CopyOnWriteArrayList<String>
            implements BannerCallback, InterstitialCallback, AdEventListener, RewardCallback, AdCallback {
        private final boolean print;
        public View view;

        public Events(boolean print) {
            this.print = print;
        }

        private void record(String event) {
            if (print) {
                System.out.println("callback: " + event);
            }
            add(event);
        }

        @Override
        public void onError(String code, String message) {
            record("error " + code + " " + message);
        }

        @Override
        public void onLoad() {
            record("load");
        }

        @Override
        public void onLoaded() {
            record("load");
        }

        @Override
        public void onShow() {
            record("show");
        }

        @Override
        public void onVideoStart() {
            record("videoStart");
        }

        @Override
        public void onClick() {
            record("click");
        }

        @Override
        public void onVideoComplete() {
            record("videoComplete");
        }

        @Override
        public void onClose() {
            record("close");
        }

        @Override
        public void onReward(String token) {
            record("reward " + token);
        }

        @Override
        public void onSuccess(String platform, String slotId, int price) {
            record("load " + platform + " " + price);
        }

        @Override
        public void onFail(String platform, String slotId) {
            record("fail " + platform);
        }

        public ExpressListener express() {
            return new ExpressListener() {
                @Override
                public void onLoad(View loaded) {
                    view = loaded;
                    record("load");
                }

                @Override
                public void onError(String code, String message) {
                    Events.this.onError(code, message);
                }

                @Override
                public void onShow(View shown) {
                    record("show");
                }

                @Override
                public void onClick(View clicked) {
                    record("click");
                }

                @Override
                public void onClose(View closed) {
                    record("close");
                }
            };
        }
    }

    /**
     * The callbacks an XQM ad's user hears, in order: "loaded <network placement>", "failed <code>",
     * "displayed", "display failed", "clicked", "hidden", "started", "completed", "rewarded",
     * "reward failed"; with the last loaded ad, native view and load error. Printed as they come, after
     * the given name, when there is one (the example).
     */
    public static final class XqmEvents implements XQMRewardedAdListener, XQMAdViewAdListener, XQMNativeAdListener {
        public final List<String> list = new CopyOnWriteArrayList<>();
        private final String print;
        public XQMAdInfo loaded;
        public XQMNativeAdView nativeView;
        public XQMError error;

        public XqmEvents(String print) {
            this.print = print;
        }

        private void record(String event) {
            if (print != null) {
                System.out.println(print + ": " + event);
            }
            list.add(event);
        }

        @Override
        public void onAdLoaded(XQMAdInfo info) {
            loaded = info;
            record("loaded " + info.getMediationPlacementId());
        }

        @Override
        public void onAdLoaded(XQMNativeAdView view, XQMAdInfo info) {
            nativeView = view;
            onAdLoaded(info);
        }

        @Override
        public void onAdLoadFailed(XQMError error) {
            this.error = error;
            record("failed " + error.getCode());
        }

        @Override
        public void onAdDisplayed(XQMAdInfo info) {
            record("displayed");
        }

        @Override
        public void onAdHidden(XQMAdInfo info) {
            record("hidden");
        }

        @Override
        public void onAdClicked(XQMAdInfo info) {
            record("clicked");
        }

        @Override
        public void onAdDisplayFailed(XQMAdInfo info, XQMError error) {
            record("display failed");
        }

        @Override
        public void onRewardedVideoStarted(XQMAdInfo info) {
            record("started");
        }

        @Override
        public void onRewardedVideoCompleted(XQMAdInfo info) {
            record("completed");
        }

        @Override
        public void onUserRewarded(XQMAdInfo info, XQMReward reward) {
            record("rewarded");
        }

        @Override
        public void onUserRewardFailed(XQMAdInfo info) {
            record("reward failed");
        }

        @Override
        public void onAdCollapsed(XQMAdInfo info) {
        }

        @Override
        public void onAdExpanded(XQMAdInfo info) {
        }
    }

    /** Whether a stand-in has logged a line that starts with msg. */
    public static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("standin").stream().anyMatch(item -> item.msg.startsWith(msg));
    }

    /** Waits for the image view's bitmap; its size and the colour at its centre, e.g. "96x96 #fb8c00". */
    public static String picture(ImageView view) {
        until(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff;
        return bitmap.getWidth() + "x" + bitmap.getHeight() + String.format(" #%06x", colour);
    }

    /** The text view with this text in the view's tree. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The system's package installer, as the user confirms it: installs the APK file's package with
     * its launcher screen, read through the content URI it is handed; its package name.
     */
    public static String install(Uri apk) throws IOException {
        File copy = File.createTempFile("install", ".apk");
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(apk)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(copy.getPath(), PackageManager.GET_ACTIVITIES);
        String activity = info.activities[0].name;
        info.activities = null;
        return install(info, activity);
    }

    /**
     * The system installing the package with its launcher screen, and telling the app's receivers
     * (PACKAGE_ADDED); its package name.
     */
    public static String install(PackageInfo info, String activity) {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(manager).installPackage(info);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = new ComponentName(info.packageName, activity);
        shadowOf(manager).addActivityIfNotPresent(main);
        shadowOf(manager).addIntentFilterForActivity(main, launcher);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null)));
        return info.packageName;
    }
}
