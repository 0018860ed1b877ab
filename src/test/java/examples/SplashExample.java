package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import ad.mobile.AdHost;
import ad.mobile.R;
import cn.norlelia.wz.Looping;
import core.AdConfig;
import standin.StandinServer;

/**
 * The CJ splash (not a test): mvn -q test -Dtest=SplashExample [-Dposition=sp-2001]
 * [-Dstandin.ecpm.<tag>=N]. Starts the stand-in server and the SDK, loads the position's splash into
 * a container on an activity, shows it and prints the callbacks until it closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashExample {
    @Test
    public void splash() throws Exception {
        StandinServer server = Looping.startServerAndSdk(() -> AdConfig.gdtInit && AdConfig.ksInit && AdConfig.sigInit);
        FrameLayout container = Looping.container();
        Looping.Events events = new Looping.Events(true);
        AdHost host = new AdHost();
        host.loadAd(container.getContext(), System.getProperty("position", "sp-2001"), 360, 640, events);
        Looping.until(() -> !events.isEmpty());
        if (events.contains("load")) {
            System.out.println("winner: " + host.plat + " " + host.adId + " at " + host.bestPrice);
            host.show(container);
            ImageView image = container.findViewById(R.id.iv_one);
            if (image != null) {
                System.out.println("image: " + Looping.picture(image));
            }
            Looping.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return events.contains("close");
            });
        }
        System.out.println("container views: " + container.getChildCount());
        server.stop();
    }
}
