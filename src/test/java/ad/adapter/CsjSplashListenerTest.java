package ad.adapter;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import cn.norlelia.wz.Looping.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import standin.StandinServer;

/** A CSJ splash loaded through CsjSplashListener: the net price, then the show's events. */
@RunWith(RobolectricTestRunner.class)
public class CsjSplashListenerTest {
    private final Events events = new Events(false);
    private final CsjAdLoader loader = new CsjAdLoader();
    private StandinServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StandinServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.ecpm = 200;
        loader.ratio = 1000;
        loader.loadCallback = events;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheLoadedSplashUntilItCloses() {
        loader.loadedFlags.put("csj-sp-1", false);
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId("csj-sp-1").build(),
                new CsjSplashListener(loader, "csj-sp-1", "rid-1", activity, "sp-1", events), 3000);
        until(() -> !events.isEmpty());
        // 200 less the 10% media share.
        assertEquals(Arrays.asList("load csj 180"), events);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(loader.splashAd.getSplashView());
        until(() -> events.contains("show") && server.adReports.contains("show csj"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("load csj 180", "show", "close"), events);
        until(() -> server.adReports.contains("loaded csj"));
    }
}
