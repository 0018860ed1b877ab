package ad.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import cn.norlelia.wz.Looping;
import core.AdConfig;
import log.AdLog;
import standin.StandinServer;

/**
 * The banner job: loadBanner over the stand-in networks and the stand-in ad server, showBanner into
 * a container, its click and close; the no-fill, timeout and release branches.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {
    private static final String[] TAGS = {"gdt", "csj", "jy", "tk", "ks", "qm", "bd"};
    private StandinServer server;
    private Activity activity;
    private FrameLayout container;
    private final BannerAdLoader loader = new BannerAdLoader();
    private final Looping.Events events = new Looping.Events(false);

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.tkInit && AdConfig.ksInit && Looping.logged("AiClkAdManager.init"));
        container = Looping.container();
        activity = (Activity) container.getContext();
        server.adReports.clear();
    }

    @After
    public void stopServer() {
        Looping.ecpm(null, TAGS);
        server.stop();
    }

    @Test
    public void theBestNetworksBannerShowsAndItsClickAndCloseReachTheCallback() {
        loader.loadBanner(activity, "bn-2001", 320, 50, events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        // Waterfall gdt 300 beats csj 200, jy 150 and the bids at the stand-ins' 100; media share 10%.
        assertEquals("gdt", loader.platform);
        assertEquals(270, loader.bestPrice);
        Looping.untilReported(server, "loaded ", TAGS);

        loader.showBanner(container);
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
        Looping.until(() -> events.contains("show"));
        UnifiedBannerView banner = (UnifiedBannerView) container.getChildAt(0);
        FrameLayout view = (FrameLayout) banner.getChildAt(0);
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        Looping.until(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        Looping.until(() -> server.adReports.contains("show gdt") && server.adReports.contains("click gdt"));

        // A bid above the waterfall wins the next load.
        events.clear();
        System.setProperty("standin.ecpm.tk", "500");
        loader.loadBanner(activity, "bn-2001", 320, 50, events);
        Looping.until(() -> !events.isEmpty());
        assertEquals("tk", loader.platform);
        container.removeAllViews();
        loader.showBanner(container);
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
    }

    @Test
    public void aNewLoadDropsTheResultsOfTheLoadBefore() throws InterruptedException {
        loader.loadBanner(activity, "bn-2001", 320, 50, events);
        // bn-2001's network loads wait on the main looper when the app loads again.
        Looping.untilPosted(() -> loader.pendingCount > 0 && loader.pendingBidCount > 0);
        loader.loadBanner(activity, "bn-2003", 320, 50, events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("gdt-bn-2003", loader.adId);
    }

    @Test
    public void aPositionLoadedRightAfterAnotherRunsAndKeepsItsOwnConfig() {
        loader.loadBanner(activity, "bn-2001", 320, 50, events);
        loader.loadBanner(activity, "bn-2003", 320, 50, events);
        Looping.until(() -> !events.isEmpty() && !AdLog.getString(activity, "adbn-2001").equals(""));
        assertEquals("gdt-bn-2003", loader.adId);
        assertTrue(AdLog.getString(activity, "adbn-2003").contains("gdt-bn-2003"));
    }

    @Test
    public void noFillOnEveryNetworkGivesTheError() {
        Looping.ecpm("0", TAGS);
        loader.loadBanner(activity, "bn-2001", 320, 50, events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10004 广告填充失败，请稍后尝试~"), events);
    }

    @Test
    public void aNetworkThatDoesNotAnswerTimesOutAndSoDoesTheLoad() {
        // gdt hangs: its own 3000 ms timeout settles it, and the load ends with tk.
        System.setProperty("standin.ecpm.gdt", "-1");
        System.setProperty("standin.ecpm.tk", "300");
        loader.loadBanner(activity, "bn-2003", 320, 50, events);
        Looping.until(() -> server.adReports.contains("loaded tk"));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk", loader.platform);

        // Now cached, the position's 2000 ms load timeout ends a load in which nothing answers.
        events.clear();
        System.setProperty("standin.ecpm.tk", "-1");
        loader.loadBanner(activity, "bn-2003", 320, 50, events);
        Looping.until(() -> server.adReports.stream().filter("request tk"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10008 加载超时"), events);
    }

    @Test
    public void theWaterfallStopsBelowTheBestFillAndReleaseDropsTheAds() {
        // One at a time: gdt hangs until its own 3000 ms timeout; by then the tk bid holds 500, so
        // the next entry, csj at 200, is not loaded and the load ends before the position's 5000 ms.
        System.setProperty("standin.ecpm.gdt", "-1");
        System.setProperty("standin.ecpm.tk", "500");
        loader.loadBanner(activity, "bn-2002", 320, 50, events);
        Looping.until(() -> server.adReports.contains("loaded tk"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk", loader.platform);
        assertTrue(server.adReports.contains("fail gdt") && !server.adReports.contains("request csj"));

        // Released, the loader shows nothing.
        loader.releaseAds();
        loader.showBanner(container);
        assertEquals(0, container.getChildCount());
    }
}
