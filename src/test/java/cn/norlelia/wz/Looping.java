package cn.norlelia.wz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import ad.mobile.AdSdkManager;
import ad.mobile.RewardAdManager;
import core.AdConfig;
import standin.StandinServer;

/**
 * The tests' shared steps: running the main looper while background work answers, a fresh start,
 * and finding a view by its text.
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
                // SupplyVideoActivity's ticker interrupts the main (here: test) thread on each tick.
                Thread.interrupted();
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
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
        until(() -> AdConfig.initState == 2 && initReady.getAsBoolean());
        RewardAdManager.instance = null;
        return server;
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
