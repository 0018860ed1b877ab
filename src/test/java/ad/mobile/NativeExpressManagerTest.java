package ad.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import cn.norlelia.wz.Looping;
import core.AdConfig;
import log.AdLog;
import standin.StandinServer;

/**
 * The native express job: load over the stand-in networks and the stand-in ad server, the winner's
 * view in a container with its show and click, the price choice, and the no-fill, unknown position
 * and timeout branches.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressManagerTest {
    private static final String[] TAGS = {"gdt", "csj", "jd", "tk", "ks", "bd", "qm", "yt", "jy", "as"};

    private StandinServer server;
    private FrameLayout container;
    private final NativeExpressManager manager = new NativeExpressManager();
    private final Looping.Events events = new Looping.Events(false);

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.tkInit && Looping.logged("AiClkAdManager.init"));
        server.adReports.clear();
        container = Looping.container();
    }

    @After
    public void stopServer() {
        Looping.ecpm(null, TAGS);
        server.stop();
    }

    private void load(String posId) {
        manager.load(container.getContext(), 300, 150, posId, events.express());
        Looping.until(() -> !events.isEmpty());
    }

    @Test
    public void theBestNetworksViewLoadsIntoAContainerAndReportsShowAndClick() {
        load("ne-2001");
        assertEquals(Arrays.asList("load"), events);
        // Waterfall gdt 300 beats csj 200, jd 150 and the bids at the stand-ins' 100; media share 10%.
        assertEquals("gdt", manager.winnerPlatform);
        assertEquals(270, manager.bestPrice);
        Looping.untilReported(server, "loaded ", TAGS);

        container.addView(events.view);
        Looping.until(() -> events.contains("show") && server.adReports.contains("show gdt"));
        Looping.find(events.view, "AD").performClick();
        Looping.until(() -> events.contains("click") && server.adReports.contains("click gdt"));
        assertEquals(Arrays.asList("load", "show", "click"), events);
        assertTrue(server.adReports.contains("time ") && server.adReports.contains("price gdt"));
    }

    @Test
    public void aNewLoadDropsTheResultsOfTheLoadBefore() throws InterruptedException {
        manager.load(container.getContext(), 300, 150, "ne-2001", events.express());
        // ne-2001's network loads wait on the main looper when the app loads again.
        Looping.untilPosted(() -> manager.pendingLoads > 0 && manager.pendingBidLoads > 0);
        System.setProperty("standin.ecpm.tk", "300");
        load("ne-2002");
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk-ne-2002", manager.winnerId);
    }

    @Test
    public void aPositionLoadedRightAfterAnotherRunsAndKeepsItsOwnConfig() {
        manager.load(container.getContext(), 300, 150, "ne-2001", events.express());
        System.setProperty("standin.ecpm.tk", "300");
        manager.load(container.getContext(), 300, 150, "ne-2002", events.express());
        Looping.until(() -> !events.isEmpty() && !AdLog.getString(container.getContext(), "adne-2001").equals(""));
        assertEquals("tk-ne-2002", manager.winnerId);
        assertTrue(AdLog.getString(container.getContext(), "adne-2002").contains("tk-ne-2002"));
    }

    @Test
    public void aHigherBidWinsAndABidUnderItsFloorFails() {
        System.setProperty("standin.ecpm.tk", "800");
        System.setProperty("standin.ecpm.ks", "40");
        load("ne-2001");
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk", manager.winnerPlatform);
        assertEquals(720, manager.bestPrice);
        // The losing yt bid hears the winner's undiscounted price as a loss.
        assertTrue(ShadowLog.getLogsForTag("standin").stream().anyMatch(l -> l.msg.equals("BiddingAdapter.sendBidPrice 800")));
        Looping.until(() -> server.adReports.contains("fail ks"));
        container.addView(events.view);
        Looping.until(() -> events.contains("show") && server.adReports.contains("show tk"));
    }

    @Test
    public void aHailiangWinnerIsBoundIntoItsOwnContainerWithNoParent() {
        Looping.ecpm("0", TAGS);
        System.setProperty("standin.ecpm.qm", "500");
        load("ne-2001");
        assertEquals(Arrays.asList("load"), events);
        assertEquals("qm", manager.winnerPlatform);
        assertNull(events.view.getParent());
        container.addView(events.view);
        assertNotNull(Looping.find(events.view, "AD"));
    }

    @Test
    public void noFillAndAnUnknownPositionGiveTheErrorCallback() {
        Looping.ecpm("0", TAGS);
        load("ne-2001");
        assertEquals(Arrays.asList("error CJ-10004 广告填充失败，请稍后尝试~"), events);

        events.clear();
        load("ne-9999");
        assertEquals(Arrays.asList("error CJ-1002 广告位不存在：ne-9999"), events);
    }

    @Test
    public void aNetworkThatDoesNotAnswerTimesOut() {
        System.setProperty("standin.ecpm.tk", "-1");
        manager.load(container.getContext(), 300, 0, "ne-2002", events.express());
        Looping.until(() -> server.adReports.contains("request tk"));
        // tk's own 3000 ms timeout settles it, and nothing else filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10004 广告填充失败，请稍后尝试~"), events);

        // Now cached, the position's 2000 ms load timeout ends the load first.
        events.clear();
        manager.load(container.getContext(), 300, 0, "ne-2002", events.express());
        Looping.until(() -> server.adReports.stream().filter("request tk"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10008 加载超时"), events);
    }
}
