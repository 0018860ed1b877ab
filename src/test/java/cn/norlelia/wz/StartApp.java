package cn.norlelia.wz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.AppBackendRoutes;
import standin.StandinServer;
import standin.WithdrawRoutes;

/**
 * The start command (not a test): mvn -q test -Dtest=StartApp [-Dscreen=<activity class>]
 * [-Dextra=<key>=<value>,...] [-Dclick=<view tag or id name>|wait<seconds>,...] [-Dinstalled=<package>,...]
 * [-Duser=<field>=<value>,...]. Starts the stand-in server (with the user's account fields given),
 * lets Robolectric create the application (whose start reaches the server) on a device with the given
 * apps installed, and launch the launcher activity or the given screen with the given string extras,
 * runs the main looper until the HTTP work is done, clicks the views with the given tags or ids (in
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
        open(intent);
        settle();

        for (String tag : System.getProperty("click", "").split(",")) {
            if (tag.matches("wait\\d+")) {
                System.out.println("Away for " + tag.substring(4) + " s");
                Thread.sleep(Integer.parseInt(tag.substring(4)) * 1000L);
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
    }

    /** The app's screens open, the front one on top. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Whether the user is in another app (the front screen is paused). */
    private static boolean away;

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
            screens.pop().pause().stop().destroy();
            screens.peek().restart();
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
                System.out.println("Installer: installed " + Looping.install(next.getData().getPath()));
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

    /** The view with that tag or id name, in the open dialog first, then on the front screen. */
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
            if (view != null) {
                return view;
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
                    .anyMatch(t -> t.getName().equals("HttpRequest") || t.getName().equals("Glide") || t.getName().equals("Downloader"));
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
