package ad.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.AdConfig;
import log.AdLog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import cn.norlelia.wz.Looping;
import standin.StandinServer;

/**
 * The interstitial job: load over the stand-in networks and the stand-in ad server, the price
 * choice and the losers' notices, show with its click and close, the own ("sup") material, and the
 * no-fill and timeout branches.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private static final String[] TAGS = {"gdt", "csj", "ks", "sig", "tk", "zy", "jy", "qm", "bd", "yt", "sy"};
    private static StandinServer server;

    private Activity activity;
    private final InterstitialManager manager = new InterstitialManager();
    private final Looping.Events events = new Looping.Events(false);

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh stand-in server and SDK start for each test, as the app's start makes it. */
    @Before
    public void initAndSetUp() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = Looping.startServerAndSdk(() -> AdConfig.tkInit && AdConfig.sigInit && AdConfig.qmInit && AdConfig.syInit);
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearEcpm() {
        Looping.ecpm(null, TAGS);
    }

    @Test
    public void loadsFromEveryNetworkAndShowsTheBest() {
        manager.load(activity, "in-2001", events);
        manager.show(activity);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10007 请先确认load成功，再进行展示"), events);
        // Every network answers that load before the next starts, so the reports below are the next load's.
        Looping.untilReported(server, "loaded ", TAGS);
        server.adReports.clear();

        events.clear();
        manager.load(activity, "in-2001", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        // Waterfall gdt 300 beats csj 200, ks 150 and the bids at the stand-ins' 100; media share 10%.
        assertTrue(manager.isReady());
        assertEquals("gdt", manager.platform);
        assertEquals(270, manager.getBestPrice());
        Looping.untilReported(server, "loaded ", TAGS);

        manager.show(activity);
        clickStandinAd();
        Looping.until(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        Looping.until(() -> server.adReports.contains("show gdt") && server.adReports.contains("click gdt"));
        assertTrue(server.adReports.contains("time ") && server.adReports.contains("price gdt"));
        assertTrue(!manager.isReady());
    }

    @Test
    public void theHighestNetPriceWinsAndTheLosersHearOfIt() {
        System.setProperty("standin.ecpm.sy", "500");
        System.setProperty("standin.ecpm.sig", "40");
        manager.load(activity, "in-2001", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals("sy", manager.platform);
        assertEquals(450, manager.getBestPrice());
        // sig bid under its floor of 50 and failed.
        Looping.until(() -> server.adReports.contains("fail sig"));

        events.clear();
        ShadowLog.clear();
        System.clearProperty("standin.ecpm.sy");
        System.setProperty("standin.ecpm.tk", "800");
        manager.load(activity, "in-2001", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk", manager.platform);
        assertEquals(720, manager.getBestPrice());
        // The losing GT bid gets a loss notice, not a win notice.
        assertTrue(Looping.logged("InterstitialAd.sendLossNotification"));
        assertTrue(!Looping.logged("InterstitialAd.sendWinNotification"));
        manager.show(activity);
        Looping.until(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), events);
    }

    @Test
    public void oneBidAtATimeStillRunsEveryBid() {
        System.setProperty("standin.ecpm.tk", "300");
        System.setProperty("standin.ecpm.gdt", "500");
        manager.load(activity, "in-2004", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("gdt", manager.platform);
    }

    @Test
    public void aNewLoadDropsTheResultsOfTheLoadBefore() throws InterruptedException {
        manager.load(activity, "in-2001", events);
        // in-2001's network loads wait on the main looper when the app loads again.
        Looping.untilPosted(() -> manager.pendingLoad > 0 && manager.pendingBid > 0);
        System.setProperty("standin.ecpm.tk", "300");
        manager.load(activity, "in-2003", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk-in-2003", manager.adId);
    }

    @Test
    public void aPositionLoadedRightAfterAnotherRunsAndKeepsItsOwnConfig() {
        manager.load(activity, "in-2001", events);
        System.setProperty("standin.ecpm.tk", "300");
        manager.load(activity, "in-2003", events);
        Looping.until(() -> !events.isEmpty() && !AdLog.getString(activity, "adin-2001").equals(""));
        assertEquals("tk-in-2003", manager.adId);
        assertTrue(AdLog.getString(activity, "adin-2003").contains("tk-in-2003"));
    }

    @Test
    public void withNoFillTheSupMaterialShowsOrTheLoadFails() {
        Looping.ecpm("0", TAGS);
        manager.load(activity, "in-2001", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10004 广告填充失败，请稍后尝试~"), events);

        events.clear();
        manager.load(activity, "in-2002", events);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("sup", manager.platform);

        manager.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        ImageView image = (ImageView) frame.getChildAt(0);
        Looping.until(() -> image.getDrawable() != null);
        image.performClick();
        frame.getChildAt(1).performClick();
        Looping.until(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        assertTrue(!dialog.isShowing());
        Looping.until(() -> server.adReports.contains("show sup") && server.adReports.contains("click sup"));
    }

    @Test
    public void aNetworkThatDoesNotAnswerTimesOut() {
        System.setProperty("standin.ecpm.gdt", "-1");
        System.setProperty("standin.ecpm.tk", "300");
        manager.load(activity, "in-2003", events);
        Looping.until(() -> server.adReports.contains("loaded tk"));
        assertTrue(events.isEmpty());
        // gdt's own 3000 ms timeout settles it; the load ends with tk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk", manager.platform);

        // Now cached, the position's 2000 ms load timeout ends a load in which nothing answers.
        events.clear();
        System.setProperty("standin.ecpm.tk", "-1");
        manager.load(activity, "in-2003", events);
        Looping.until(() -> server.adReports.stream().filter("request tk"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10008 加载超时"), events);
    }

    private void clickStandinAd() {
        Looping.find(activity.getWindow().getDecorView(), "AD").performClick();
    }
}
