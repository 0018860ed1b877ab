package ad.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import cn.norlelia.wz.Looping;
import core.AdConfig;
import standin.StandinServer;

/**
 * The splash job: AdHost loads a position over the stand-in networks, shows the best in a container
 * until it closes; the own ("sup") splash when nothing fills and fp is set; no fill otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostTest {
    private static final String[] TAGS = {"gdt", "ks", "as", "jd", "sig", "tk", "jy", "zy", "bd", "sy", "qm"};
    private StandinServer server;
    private FrameLayout container;
    private final AdHost host = new AdHost();
    private final Looping.Events events = new Looping.Events(false);

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.gdtInit && AdConfig.ksInit && AdConfig.sigInit && AdConfig.tkInit
                && AdConfig.asInit && AdConfig.jdInit && AdConfig.jyInit && AdConfig.zyInit && AdConfig.bdInit && AdConfig.syInit
                && AdConfig.qmInit);
        container = Looping.container();
    }

    @After
    public void stopServer() {
        Looping.ecpm(null, TAGS);
        server.stop();
    }

    @Test
    public void showsTheBestNetworksSplashUntilItCloses() {
        host.loadAd(container.getContext(), "sp-2001", 360, 640, events);
        Looping.until(() -> !events.isEmpty());
        // The waterfall's gdt at 200 beats ks 150, as 120, jd 110 and the bids at 100; media share 10%.
        assertEquals(Arrays.asList("load"), events);
        assertEquals("gdt", host.plat);
        assertEquals(180, host.bestPrice);
        Looping.untilReported(server, "loaded ", TAGS);

        // Each network in turn alone fills, shows in the container and closes.
        for (String tag : TAGS) {
            for (String other : TAGS) {
                System.setProperty("standin.ecpm." + other, other.equals(tag) ? "100" : "0");
            }
            events.clear();
            container.removeAllViews();
            host.loadAd(container.getContext(), "sp-2001", 360, 640, events);
            Looping.until(() -> !events.isEmpty());
            assertEquals(tag, host.plat);
            host.show(container);
            assertEquals(1, container.getChildCount());
            Looping.until(() -> events.contains("show") && server.adReports.contains("show " + tag));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(tag, Arrays.asList("load", "show", "close"), events);
        }
    }

    @Test
    public void aNetworkThatDoesNotAnswerTimesOut() {
        System.setProperty("standin.ecpm.gdt", "-1");
        host.loadAd(container.getContext(), "sp-2001", 360, 640, events);
        Looping.until(() -> server.adReports.contains("loaded ks"));
        assertTrue(events.isEmpty());
        // gdt's own 3000 ms timeout settles it; the load ends with the next waterfall entry, ks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("ks", host.plat);

        // The position's 2000 ms load timeout ends a load in which nothing answers.
        events.clear();
        host.loadAd(container.getContext(), "sp-2003", 360, 640, events);
        Looping.until(() -> server.adReports.stream().filter("request gdt"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10008 加载超时"), events);
    }

    @Test
    public void withNoFillTheSupSplashCountsDownOrTheLoadFails() {
        Looping.ecpm("0", TAGS);
        host.loadAd(container.getContext(), "sp-2001", 360, 640, events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10004 广告填充失败，请稍后尝试~"), events);

        events.clear();
        host.loadAd(container.getContext(), "sp-2002", 360, 640, events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("sup", host.plat);

        host.show(container);
        Looping.until(() -> events.contains("show") && server.adReports.contains("show sup"));
        // Its material's picture, fetched from the ad server.
        ImageView image = container.findViewById(R.id.iv_one);
        Looping.until(() -> image.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("load", "show", "close"), events);
    }
}
