package ad.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import core.AdConfig;
import core.DensityUtil;
import log.AdLog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import cn.norlelia.wz.Looping;
import standin.StandinServer;

/**
 * The rewarded video job: loadAd over the stand-in networks and the stand-in ad server, the price
 * choice, show, the own ("sup") video fallback, and the no-fill and timeout branches.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    private static final String[] TAGS = {"gdt", "csj", "jj", "sig", "tk", "ks", "zy", "jy", "qm", "bd", "yt"};
    private static StandinServer server;

    private Activity activity;
    private RewardAdManager manager;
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
        server = Looping.startServerAndSdk(() -> AdConfig.tkInit && AdConfig.sigInit && Looping.logged("AiClkAdManager.init"));
        assertTrue(AdConfig.initState == 2 && AdConfig.tkInit && AdConfig.gdtInit && AdConfig.qmInit);
        server.adReports.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = RewardAdManager.getInstance().setContext(activity).setAutoClose(false).setListener(events);
    }

    @After
    public void clearEcpm() {
        Looping.ecpm(null, TAGS);
    }

    @Test
    public void loadsFromEveryNetworkAndShowsTheBestWithARewardToken() {
        // Nothing to show before a load.
        manager.show(activity);
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10007 请先确认load成功，再进行展示"), events);

        events.clear();
        manager.loadAd("rv-1001");
        Looping.until(() -> !events.isEmpty());

        assertEquals(Arrays.asList("load"), events);
        // Waterfall gdt 300 beats csj 200, jj 150 and the bids at the stand-ins' 100; media share 10%.
        assertEquals("gdt", manager.plat);
        assertEquals(270, manager.getPrice());
        for (String tag : TAGS) {
            Looping.until(() -> server.adReports.contains("loaded " + tag));
            assertTrue(tag, server.adReports.contains("loaded " + tag));
        }

        String requestId = manager.requestId;
        manager.setCustomData("user-7").show(activity);
        Looping.until(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "videoStart", "videoComplete",
                "reward " + DensityUtil.encode(requestId + AdConfig.appKey), "close"), events);
        // The server hears of the show and, for the app's user, of the reward.
        Looping.until(() -> server.adReports.contains("show gdt") && server.adReports.contains("reward "));
        assertTrue(server.adReports.contains("show gdt") && server.adReports.contains("reward "));
        assertTrue(server.adReports.contains("time "));
    }

    @Test
    public void theHighestNetPriceWinsAndBidsUnderTheFloorFail() {
        System.setProperty("standin.ecpm.tk", "500");
        System.setProperty("standin.ecpm.sig", "40");
        manager.loadAd("rv-1001");
        Looping.until(() -> !events.isEmpty());
        assertEquals("load", events.get(0));
        assertEquals("tk", manager.plat);
        assertEquals(450, manager.getPrice());
        Looping.until(() -> server.adReports.contains("fail sig"));
        assertTrue(server.adReports.contains("fail sig"));

        events.clear();
        System.setProperty("standin.ecpm.ks", "800");
        manager.loadAd("rv-1001");
        Looping.until(() -> !events.isEmpty());
        assertEquals("load", events.get(0));
        assertEquals("ks", manager.plat);
        assertEquals(720, manager.getPrice());
        manager.show(activity);
        Looping.until(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "videoStart", "reward " + DensityUtil.encode(manager.requestId + AdConfig.appKey),
                "videoComplete", "close"), events);
    }

    @Test
    public void aNewPlacementDropsTheResultsOfTheLoadBefore() throws InterruptedException {
        manager.loadAd("rv-1001");
        // rv-1001's network loads wait on the main looper when the app loads another placement.
        Looping.untilPosted(() -> manager.pendingLoads > 0 && manager.pendingBid > 0);
        System.setProperty("standin.ecpm.tk", "300");
        manager.loadAd("rv-1003");
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk-rv-1003", manager.adId);
    }

    @Test
    public void aPlacementLoadedRightAfterAnotherRunsAndKeepsItsOwnConfig() {
        manager.loadAd("rv-1001");
        System.setProperty("standin.ecpm.tk", "300");
        manager.loadAd("rv-1003");
        Looping.until(() -> !events.isEmpty() && !AdLog.getString(activity, "adrv-1001").equals(""));
        assertEquals("tk-rv-1003", manager.adId);
        assertTrue(AdLog.getString(activity, "adrv-1003").contains("tk-rv-1003"));
    }

    @Test
    public void withNoFillTheSupVideoPlaysAndRewardsOrTheLoadFails() {
        Looping.ecpm("0", TAGS);
        manager.loadAd("rv-1001");
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10004 广告填充失败，请稍后尝试~"), events);

        events.clear();
        manager.loadAd("rv-1002");
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("sup", manager.plat);
        String token = "reward " + DensityUtil.encode(manager.requestId + AdConfig.appKey);

        manager.show(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SupplyVideoActivity.class.getName(), intent.getComponent().getClassName());
        SupplyVideoActivity screen = Robolectric.buildActivity(SupplyVideoActivity.class, intent).setup().get();
        assertEquals("https://api.adhost.example/media/sup-reward-1002.mp4", shadowOf(screen.mVideo).getVideoPath());
        Looping.until(() -> events.contains("show") && server.adReports.contains("show sup") && server.adReports.contains("show "));

        // The reward comes at 15 s of playback, once; the end of the video gives no second one.
        screen.mVideo.seekTo(15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(screen.mVideo).getOnCompletionListener().onCompletion(null);
        screen.findViewById(R.id.v_click).performClick();
        Looping.until(() -> events.contains("click") && server.adReports.contains("click sup") && server.adReports.contains("click "));
        assertEquals(Arrays.asList("load", "show", token, "videoComplete", "click"), events);
    }

    @Test
    public void aSupVideoUnder15sRewardsOnceThoughItEndsTwice() {
        Looping.ecpm("0", TAGS);
        manager.loadAd("rv-1002");
        Looping.until(() -> !events.isEmpty());
        String token = "reward " + DensityUtil.encode(manager.requestId + AdConfig.appKey);
        manager.show(activity);
        SupplyVideoActivity screen = Robolectric.buildActivity(SupplyVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // The video ends before 15 s; the user leaves and comes back, and it plays to its end again.
        shadowOf(screen.mVideo).getOnCompletionListener().onCompletion(null);
        shadowOf(screen.mVideo).getOnCompletionListener().onCompletion(null);
        Looping.until(() -> events.stream().filter("videoComplete"::equals).count() == 2);
        assertEquals(1, events.stream().filter(token::equals).count());
    }

    @Test
    public void aNetworkThatDoesNotAnswerTimesOut() {
        System.setProperty("standin.ecpm.gdt", "-1");
        System.setProperty("standin.ecpm.tk", "300");
        manager.loadAd("rv-1003");
        Looping.until(() -> server.adReports.contains("loaded tk"));
        assertTrue(events.isEmpty());
        // gdt's own 3000 ms timeout settles it; the load ends with tk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load"), events);
        assertEquals("tk", manager.plat);

        // Now cached, the position's 2000 ms load timeout ends a load in which nothing answers.
        events.clear();
        System.setProperty("standin.ecpm.tk", "-1");
        manager.loadAd("rv-1003");
        Looping.until(() -> server.adReports.stream().filter("request tk"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Looping.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error CJ-10008 加载超时"), events);
    }
}
