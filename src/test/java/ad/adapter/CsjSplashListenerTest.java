package ad.adapter;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.AdCallback;
import listener.AdEventListener;
import standin.StandinServer;

/** A CSJ splash loaded through CsjSplashListener: the net price, then the show's events. */
@RunWith(RobolectricTestRunner.class)
public class CsjSplashListenerTest {
    private final List<String> events = new ArrayList<>();
    private final CsjAdLoader loader = new CsjAdLoader();
    private StandinServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StandinServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.ecpm = 200;
        loader.ratio = 1000;
        loader.loadCallback = new AdCallback() {
            @Override
            public void onSuccess(String plat, String id, int price) {
                events.add("load " + plat + " " + price);
            }

            @Override
            public void onFail(String plat, String id) {
                events.add("fail " + plat);
            }
        };
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheLoadedSplashUntilItCloses() {
        loader.map.put("csj-sp-1", false);
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId("csj-sp-1").build(),
                new CsjSplashListener(loader, "csj-sp-1", "rid-1", activity, "sp-1", new AdEventListener() {
                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onClick() {
                        events.add("click");
                    }

                    @Override
                    public void onClose() {
                        events.add("close");
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                }), 3000);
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
