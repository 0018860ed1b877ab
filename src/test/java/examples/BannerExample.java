package examples;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.mobile.BannerAdLoader;
import cn.norlelia.wz.Looping;
import core.AdConfig;
import standin.StandinServer;

/**
 * The CJ banner as an app uses it (an example, not a test): mvn -q test -Dtest=BannerExample. The
 * app's start runs the SDK init against the stand-in server; the example loads position bn-2001 into
 * a FrameLayout on an activity, shows it, clicks the banner and its close and prints the callbacks
 * and the container's child; then it loads again with no fill on every network.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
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
    public void loadAndShowABanner() {
        Looping.until(() -> AdConfig.initState == 2);
        System.out.println("init: done (app key " + AdConfig.appKey + ")");
        FrameLayout container = Looping.container();
        Activity activity = (Activity) container.getContext();
        Looping.Events callback = new Looping.Events(true);
        BannerAdLoader loader = new BannerAdLoader();
        loader.loadBanner(activity, "bn-2001", 320, 50, callback);
        Looping.until(() -> callback.size() == 1);
        System.out.println("winner: " + loader.platform + " at " + loader.bestPrice);
        loader.showBanner(container);
        View banner = container.getChildAt(0);
        System.out.println("container child: " + banner.getClass().getName() + ", showing " + Looping.find(banner, "AD").getText());
        Looping.until(() -> callback.size() == 2);
        Looping.find(banner, "AD").performClick();
        Looping.find(banner, "×").performClick();
        Looping.until(() -> callback.size() == 4);
        loader.releaseAds();

        Looping.ecpm("0", "gdt", "csj", "jy", "tk", "ks", "qm", "bd");
        loader.loadBanner(activity, "bn-2001", 320, 50, callback);
        Looping.until(() -> callback.size() == 5);
    }
}
