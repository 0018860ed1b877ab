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

import ad.mobile.BannerAdLoader;
import cn.norlelia.wz.Looping;
import core.AdConfig;
import listener.BannerCallback;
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
    private int calls;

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerCallback callback = new BannerCallback() {
            @Override
            public void onError(String code, String message) {
                print("onError " + code + " " + message);
            }

            @Override
            public void onLoad() {
                print("onLoad");
            }

            @Override
            public void onShow() {
                print("onShow");
            }

            @Override
            public void onClick() {
                print("onClick");
            }

            @Override
            public void onClose() {
                print("onClose");
            }
        };
        BannerAdLoader loader = new BannerAdLoader();
        loader.loadBanner(activity, "bn-2001", 320, 50, callback);
        Looping.until(() -> calls == 1);
        System.out.println("winner: " + loader.platform + " at " + loader.bestPrice);
        loader.showBanner(container);
        View banner = container.getChildAt(0);
        System.out.println("container child: " + banner.getClass().getName() + ", showing " + Looping.find(banner, "AD").getText());
        Looping.until(() -> calls == 2);
        Looping.find(banner, "AD").performClick();
        Looping.find(banner, "×").performClick();
        Looping.until(() -> calls == 4);
        loader.releaseAds();

        for (String tag : new String[]{"gdt", "csj", "jy", "tk", "ks", "qm", "bd"}) {
            System.setProperty("standin.ecpm." + tag, "0");
        }
        loader.loadBanner(activity, "bn-2001", 320, 50, callback);
        Looping.until(() -> calls == 5);
    }

    private void print(String event) {
        calls++;
        System.out.println("callback: " + event);
    }
}
