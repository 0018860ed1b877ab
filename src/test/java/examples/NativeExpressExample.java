package examples;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.mobile.AdSdkManager;
import ad.mobile.NativeExpressManager;
import callback.InitCallback;
import cn.norlelia.wz.Looping;
import listener.ExpressListener;
import standin.StandinServer;

/**
 * The CJ SDK's native express ad, as a host app uses it (not a test): mvn -q test
 * -Dtest=NativeExpressExample [-Dposition=ne-2001] [-Dstandin.ecpm.<tag>=<eCPM>]. Starts the SDK
 * against the stand-in ad server, loads the position, adds the winner's view to a container, clicks
 * it, and prints the callbacks and what the stand-in server heard.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressExample {
    private static StandinServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void loadShowAndClick() {
        List<String> events = new CopyOnWriteArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AdSdkManager.init2(activity, "shuashua-android", new InitCallback() {
            @Override
            public void success() {
                events.add("init success");
            }

            @Override
            public void fail(String message) {
                events.add("init fail " + message);
            }
        });
        Looping.until(() -> !events.isEmpty());

        NativeExpressManager manager = new NativeExpressManager();
        View[] ad = new View[1];
        manager.load(activity, 300, 150, System.getProperty("position", "ne-2001"), new ExpressListener() {
            @Override
            public void onLoad(View view) {
                events.add("onLoad " + view.getClass().getSimpleName() + " from " + manager.winnerPlatform);
                ad[0] = view;
                container.addView(view);
            }

            @Override
            public void onError(String code, String message) {
                events.add("onError " + code + " " + message);
            }

            @Override
            public void onShow(View view) {
                events.add("onShow");
            }

            @Override
            public void onClick(View view) {
                events.add("onClick");
            }

            @Override
            public void onClose(View view) {
                events.add("onClose");
            }
        });
        Looping.until(() -> events.size() > 1);
        settle();
        if (ad[0] != null) {
            ad[0].performClick();
            settle();
        }
        manager.destroy();
        events.forEach(System.out::println);
        System.out.println("container children: " + container.getChildCount());
        System.out.println("stand-in server heard: " + server.adReports);
    }

    /** Lets the main looper and the reports' HTTP work run for half a second. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
