package ad.adapter;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import cn.norlelia.wz.Looping.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import callback.FendeLinCallback;
import cj.mobile.adapter.KsAdAdapter;
import standin.StandinServer;

/**
 * A draw video loaded through each network's draw listener (gdt, ks, csj): the price after the
 * 10% share, then the view's show and its video's start and end.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoListenersTest {
    private final Events events = new Events(false);
    private final FendeLinCallback video = new FendeLinCallback() {
        @Override
        public void onShow(View view) {
            events.add("show");
        }

        @Override
        public void onClick(View view) {
            events.add("click");
        }

        @Override
        public void onVideoStart(View view) {
            events.add("start");
        }

        @Override
        public void onVideoPause(View view) {
            events.add("pause");
        }

        @Override
        public void onVideoResume(View view) {
            events.add("resume");
        }

        @Override
        public void onVideoComplete(View view) {
            events.add("complete");
        }
    };
    private StandinServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StandinServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Once loaded, the ad's view plays in the activity. */
    private void plays(String plat, Supplier<View> view) {
        until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load " + plat + " 180"), events);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view.get());
        until(() -> events.contains("start") && server.adReports.contains("show " + plat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("load " + plat + " 180", "show", "start", "complete"), events);
    }

    @Test
    public void gdtDrawVideo() {
        GdtAdWrapper state = new GdtAdWrapper();
        state.timeOutFlags.put("gdt-d1", false);
        state.costPrice = 200;
        state.ratio = 1000;
        new NativeUnifiedAD(activity, "gdt-d1", new GdtDrawListener(state, "gdt-d1", "rid-1", events, activity, video, "pos-1")).loadData(1);
        plays("gdt", () -> state.adView);
    }

    @Test
    public void ksDrawVideo() {
        KsAdAdapter holder = new KsAdAdapter();
        holder.timeoutFlags.put("4001", false);
        holder.bidEcpm = 200;
        holder.ratio = 1000;
        KsAdSDK.getLoadManager().loadDrawAd(new KsScene.Builder(4001L).build(), new KsFendeLinListener(holder, "4001", "rid-1", events, activity, "pos-1", video));
        plays("ks", () -> holder.adView);
    }

    @Test
    public void csjDrawVideo() {
        CsjAdLoader slot = new CsjAdLoader();
        slot.loadedFlags.put("csj-d1", false);
        slot.ecpm = 200;
        slot.ratio = 1000;
        TTAdSdk.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(new AdSlot.Builder().setCodeId("csj-d1").build(),
                new NativeExpressAdListenerImpl(slot, "csj-d1", "rid-1", events, video, activity, "pos-1"));
        plays("csj", () -> slot.expressViewCache);
    }
}
