package cn.norlelia.wz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.AppBackendRoutes;
import standin.StandinServer;

/**
 * The start command (not a test): mvn -q test -Dtest=StartApp [-Dscreen=<activity class>]
 * [-Dclick=<view tag or id name>,...]. Starts the stand-in server, lets Robolectric create the application
 * (whose start reaches the server) and launch the launcher activity or the given screen, runs the
 * main looper until the HTTP work is done, clicks the views with the given tags or ids one after another
 * as a user would, then prints the screen's visible texts (and an open dialog's), writes
 * target/screens/<name>.png and prints what the stand-in server saw.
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
        String screen = System.getProperty("screen", "");
        Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(screen));
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the build yet: pass -Dscreen=<activity class>");
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();

        View root = activity.getWindow().getDecorView();
        for (String tag : System.getProperty("click", "").split(",")) {
            if (!tag.isEmpty()) {
                View view = root.findViewWithTag(tag);
                if (view == null) {
                    view = root.findViewById(app.getResources().getIdentifier(tag, "id", app.getPackageName()));
                }
                System.out.println(view == null ? "No view tagged or named " + tag : "Click " + tag);
                if (view != null) {
                    view.performClick();
                    settle();
                }
            }
        }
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
                + (AppBackendRoutes.user == null ? "-" : AppBackendRoutes.user.opt("point")));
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
                    .anyMatch(t -> t.getName().equals("HttpRequest") || t.getName().equals("Glide"));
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
