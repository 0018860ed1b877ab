package cn.norlelia.wz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandinServer;

/**
 * The start command (not a test): mvn -q test -Dtest=StartApp [-Dscreen=<activity class>]. Starts
 * the stand-in server, lets Robolectric create the application and launch the launcher activity or
 * the given screen, runs the main looper until the HTTP work is done, then prints the screen's
 * visible texts and writes target/screens/<name>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandinServer server = StandinServer.start();
        try {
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
            System.out.println("Screen " + type.getName() + " (" + app.getClass().getSimpleName() + "):");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + type.getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until no request or image load has been running for a few rounds. */
    private static void settle() throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 20000; quiet < 3 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().equals("HttpRequest") || t.getName().equals("Glide"));
            quiet = busy ? 0 : quiet + 1;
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
