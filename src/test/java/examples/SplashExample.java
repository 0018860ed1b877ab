package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.mobile.AdHost;
import cn.norlelia.wz.Looping;
import core.AdConfig;
import listener.AdEventListener;
import standin.StandinServer;

/**
 * The CJ splash (not a test): mvn -q test -Dtest=SplashExample [-Dposition=sp-2001]
 * [-Dstandin.ecpm.<tag>=N]. Starts the stand-in server and the SDK, loads the position's splash into
 * a container on an activity, shows it and prints the callbacks until it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExample {
    private boolean done;

    @Test
    public void splash() throws Exception {
        StandinServer server = Looping.startServerAndSdk(() -> AdConfig.gdtInit && AdConfig.ksInit && AdConfig.sigInit);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdHost host = new AdHost();
        host.loadAd(activity, System.getProperty("position", "sp-2001"), 360, 640, new AdEventListener() {
            @Override
            public void onLoaded() {
                System.out.println("onLoaded: " + host.plat + " " + host.adId + " at " + host.bestPrice);
                host.show(container);
            }

            @Override
            public void onShow() {
                System.out.println("onShow");
            }

            @Override
            public void onClick() {
                System.out.println("onClick");
            }

            @Override
            public void onClose() {
                System.out.println("onClose");
                done = true;
            }

            @Override
            public void onError(String code, String message) {
                System.out.println("onError: " + code + " " + message);
                done = true;
            }
        });
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done;
        });
        System.out.println("container views: " + container.getChildCount());
        server.stop();
    }
}
