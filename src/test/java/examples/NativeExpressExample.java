package examples;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.mobile.AdSdkManager;
import ad.mobile.NativeExpressManager;
import callback.InitCallback;
import cn.norlelia.wz.Looping;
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
        Looping.Events events = new Looping.Events(true);
        FrameLayout container = Looping.container();
        Activity activity = (Activity) container.getContext();

        boolean[] initDone = new boolean[1];
        AdSdkManager.init2(activity, "shuashua-android", new InitCallback() {
            @Override
            public void success() {
                System.out.println("init success");
                initDone[0] = true;
            }

            @Override
            public void fail(String message) {
                System.out.println("init fail " + message);
                initDone[0] = true;
            }
        });
        Looping.until(() -> initDone[0]);

        NativeExpressManager manager = new NativeExpressManager();
        manager.load(activity, 300, 150, System.getProperty("position", "ne-2001"), events.express());
        Looping.until(() -> !events.isEmpty());
        if (events.view != null) {
            System.out.println("winner: " + events.view.getClass().getSimpleName() + " from " + manager.winnerPlatform);
            container.addView(events.view);
            Looping.until(() -> events.contains("show"));
            Looping.find(events.view, "AD").performClick();
            Looping.until(() -> events.contains("click") && server.adReports.contains("click " + manager.winnerPlatform));
        }
        manager.destroy();
        System.out.println("container children: " + container.getChildCount());
        System.out.println("stand-in server heard: " + server.adReports);
    }
}
