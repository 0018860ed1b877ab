package ad.adapter;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.norlelia.wz.Looping.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandinServer;
import yt.YtAdSlot;
import ytsdk.AdSdkInitializer;

/** A yt ad loaded through YtAdLoadListener in bidding: its own price less the share, then the show's events. */
@RunWith(RobolectricTestRunner.class)
public class YtAdLoadListenerTest {
    private final Events events = new Events(false);
    private StandinServer server;

    @Before
    public void start() throws Exception {
        server = StandinServer.start();
    }

    @After
    public void stop() {
        System.clearProperty("standin.ecpm.yt");
        server.stop();
    }

    @Test
    public void loadsAtTheBidPriceAndShows() {
        System.setProperty("standin.ecpm.yt", "300");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoadState state = new AdLoadState();
        state.timedOut = false;
        state.biddingEnabled = true;
        state.adType = 100;
        state.ratio = 1000;
        state.biddingAdapter = AdSdkInitializer.getInstance().createLoader(activity);
        state.biddingAdapter.loadInterstitial(new YtAdSlot(), new YtAdLoadListener(state, "yt-1", "rid-1", events, activity, "pos-1", events));
        until(() -> !events.isEmpty());
        // The bid of 300 beats the floor of 100 and becomes the price, less the 10% share.
        assertEquals(Arrays.asList("load yt 270"), events);
        state.biddingAdapter.show(activity);
        until(() -> events.contains("close") && server.adReports.contains("show yt"));
        assertEquals(Arrays.asList("load yt 270", "show", "close"), events);
    }
}
