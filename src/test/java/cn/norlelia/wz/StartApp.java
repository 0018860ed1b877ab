package cn.norlelia.wz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;

import config.AppConfig;
import standin.AppBackendRoutes;
import standin.CalendarProvider;
import standin.StandinServer;
import standin.WithdrawRoutes;
import standin.sdk.StandinFill;

/**
 * The start command (not a test): mvn -q test -Dtest=StartApp [-Dscreen=<activity class>]
 * [-Dextra=<key>=<value>,...] [-Dclick=<view tag, id name or text>|wait<seconds>,...] [-Dinstalled=<package>,...]
 * [-Duser=<field>=<value>,...] [-Dsignedin=false] [-Dnoapps=true]. Starts the stand-in server (with the
 * user's account fields given, signed in unless signedin is false), lets Robolectric create the
 * application (whose start reaches the server) on a device with the given apps installed (noapps: none
 * that opens a link), and launch the launcher activity or the given screen with the given string extras,
 * runs the main looper until the HTTP work is done, clicks the views with the given tags, ids or texts (in
 * the open dialog first) one after another as a user would, following what they start (see
 * followStarts; waitN spends N seconds in the other app), then prints the front screen's visible
 * texts (and an open dialog's), writes target/screens/<name>.png and prints what the stand-in server
 * saw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static StandinServer server;

    /** Before the application is created, so that its start reaches the stand-in server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String pair : System.getProperty("user", "").split(",")) {
            if (pair.contains("=")) {
                String value = pair.substring(pair.indexOf('=') + 1);
                AppBackendRoutes.user.put(pair.substring(0, pair.indexOf('=')), value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value);
            }
        }
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (!pkg.isEmpty()) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        // The app starts with the stand-in back end's user signed in (the WeChat answer that signs a user
        // in can't come here); -Dsignedin=false starts with nobody signed in.
        AppConfig.isLogin = !"false".equals(System.getProperty("signedin"));
        if (!AppConfig.isLogin) {
            AppBackendRoutes.user = null;
        } else {
            // ... with the user's info that the sign-in kept (the task centre's start reads it).
            AppConfig.userInfo = new ArrayMap<>();
            for (Iterator<String> keys = AppBackendRoutes.user.keys(); keys.hasNext(); ) {
                String key = keys.next();
                AppConfig.userInfo.put(key, AppBackendRoutes.user.get(key));
            }
        }
        // As on a phone without the app a link names, starting it fails.
        shadowOf((Application) app).checkActivities(Boolean.getBoolean("noapps"));
        String screen = System.getProperty("screen", "");
        Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(screen));
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the build yet: pass -Dscreen=<activity class>");
        }
        for (String pair : System.getProperty("extra", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The device's calendar, which the calendar task writes to.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        open(intent);
        settle();

        for (String tag : System.getProperty("click", "").split(",")) {
            if (tag.matches("wait\\d+")) {
                System.out.println("Away for " + tag.substring(4) + " s");
                long ms = Integer.parseInt(tag.substring(4)) * 1000L;
                Thread.sleep(ms);
                if (awayIn != null) {
                    // The system counts the time as the other app's use.
                    long now = System.currentTimeMillis();
                    shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(awayIn).setFirstTimeStamp(now - ms)
                                    .setLastTimeStamp(now).setTotalTimeInForeground(ms).build());
                }
            } else if (tag.startsWith("install:")) {
                // The user, sent off by an ad's click, installs the advertised app and comes back to the ad.
                PackageInfo info = new PackageInfo();
                info.packageName = tag.substring(8);
                System.out.println("Installed " + Looping.install(info, info.packageName + ".Main"));
                settle();
                StandinFill.finishShow();
                settle();
            } else if (tag.equals("allow") || tag.equals("deny")) {
                // The user answers the system's dialog for the front screen's last permission request.
                Activity front = screens.peek().get();
                ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
                if (tag.equals("allow")) {
                    shadowOf((Application) app).grantPermissions(request.requestedPermissions);
                }
                int[] answers = new int[request.requestedPermissions.length];
                Arrays.fill(answers, tag.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                System.out.println("Permission " + Arrays.toString(request.requestedPermissions) + ": " + tag);
                front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
                settle();
                followStarts();
            } else if (!tag.isEmpty()) {
                comeBack();
                View view = find(tag);
                System.out.println(view == null ? "No view tagged or named " + tag : "Click " + tag);
                if (view != null) {
                    view.performClick();
                    settle();
                    followStarts();
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println(" Dialog:");
                        printTexts(dialog.getWindow().getDecorView());
                    }
                }
            }
        }
        comeBack();
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        Class<?> type = activity.getClass();
        System.out.println("Screen " + type.getName() + " (" + app.getClass().getSimpleName() + "):");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png);
        System.out.println("Stand-in server: ad events " + server.adReports + ", user's coins (point) "
                + (AppBackendRoutes.user == null ? "-" : AppBackendRoutes.user.opt("point") + ", red packets (cash_balance) "
                + AppBackendRoutes.user.opt("cash_balance") + ", apps tried " + AppBackendRoutes.user.opt("installs"))
                + ", withdrawals paid " + WithdrawRoutes.paid);
        try (Cursor events = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE}, null, null, null)) {
            while (events.moveToNext()) {
                System.out.println("Calendar: " + events.getString(0) + " at " + new Date(events.getLong(1)) + (events.isNull(2) ? "" : " " + events.getString(2)));
            }
        }
    }

    /** The app's screens open, the front one on top. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Whether the user is in another app (the front screen is paused). */
    private static boolean away;
    /** The other app the user went to, if the start named it. */
    private static String awayIn;

    private static void open(Intent intent) throws ClassNotFoundException {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
        System.out.println("Open " + type.getSimpleName());
    }

    /** The user comes back from another app, or from a screen that closed, to the front screen. */
    private static void comeBack() throws InterruptedException {
        boolean back = away;
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
            Activity closed = screens.pop().pause().stop().destroy().get();
            screens.peek().restart();
            // A screen started for a result hands its result back, as Android does.
            if (shadowOf(closed).getResultIntent() != null) {
                shadowOf(screens.peek().get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
            back = true;
        }
        if (back) {
            away = false;
            screens.peek().resume();
            settle();
        }
    }

    /**
     * Follows what the clicks started, as the device would: the app's screens open on top; an APK
     * goes to the system installer, which installs it as the user confirms; a page of the stand-in
     * server that a screen shows is loaded, and its redirect to the app's scheme comes back as a link
     * to the screen that takes it; anything else is another app, which the user goes to.
     */
    private static void followStarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf((Application) app).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(next.getType())) {
                System.out.println("Installer: installed " + Looping.install(next.getData()));
                away = true;
            } else if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                open(next);
                settle();
                String page = next.getStringExtra("ref");
                if (page != null && page.startsWith(server.url())) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    String location = connection.getResponseCode() / 100 == 3 ? connection.getHeaderField("Location") : null;
                    connection.disconnect();
                    if (location != null && !location.startsWith("http")) {
                        link(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
                    }
                }
            } else {
                System.out.println("Another app: " + next);
                awayIn = next.getComponent() != null ? next.getComponent().getPackageName() : next.getPackage();
                if (!away) {
                    screens.peek().pause();
                }
                away = true;
            }
        }
    }

    /** A link on the app's scheme: the single-task screen that takes it comes to the front with it. */
    private static void link(Intent link) throws InterruptedException {
        ComponentName taker = link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        System.out.println("Link " + link.getData() + " to " + (taker == null ? "nobody" : taker.getShortClassName()));
        while (taker != null && screens.size() > 1 && !screens.peek().get().getComponentName().equals(taker)) {
            screens.pop().pause().stop().destroy();
        }
        if (taker != null) {
            screens.peek().newIntent(link).resume();
            settle();
        }
    }

    /**
     * The view with that tag or id name, else the clickable view that shows that text or holds it; in
     * the open dialog first, then on the front screen.
     */
    private static View find(String tag) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(tag, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View root : new View[] {dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                screens.peek().get().getWindow().getDecorView()}) {
            View view = root == null ? null : root.findViewWithTag(tag);
            if (view == null && root != null && id != 0) {
                view = root.findViewById(id);
            }
            if (view == null && root != null) {
                view = withText(root, tag);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until, for half a second, no request or image load has been running and
     * the looper has had nothing to do (the ad SDK's requests and answers come in that time).
     */
    private static void settle() throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 20000; quiet < 10 && System.currentTimeMillis() < end; ) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().equals("HttpRequest") || t.getName().equals("Glide") || t.getName().equals("Downloader")
                            || t.getName().equals("XlxVoiceAd"));
            quiet = busy || !idle ? 0 : quiet + 1;
        }
        ShadowLooper.idleMainLooper();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
