package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.norlelia.wz.Looping.until;

import android.app.Activity;
import android.util.ArrayMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norlelia.wz.Looping;
import core.AdConfig;
import standin.AppBackendRoutes;
import standin.StandinServer;

/** A ticketed reward video (slot 9): the reward reported once with its ticket; a failed load cancels. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {
    private StandinServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final RewardVideoManager.RewardCallback callback = new RewardVideoManager.RewardCallback() {
        @Override
        public void onTidReady(String tid) {
            events.add("tid");
        }

        @Override
        public void onCancelled() {
            events.add("cancelled");
        }

        @Override
        public void onResult(ArrayMap<String, Object> result) {
            events.add("result " + result.get("reward") + " " + result.get("redbag"));
        }
    };

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.csjInit && AdConfig.tkInit);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.ecpm.csj");
        System.clearProperty("standin.ecpm.tk");
        server.stop();
    }

    @Test
    public void theRewardIsReportedWithTheTicketOnce() throws Exception {
        int point = AppBackendRoutes.user.getInt("point");
        String ticket = AppBackendRoutes.ticket(500, 0.3);

        RewardVideoManager.getInstance().requestRewardAd(activity, 9, ticket, callback);
        until(() -> events.size() == 2);
        assertEquals(Arrays.asList("tid", "result 500 0.3"), events);
        assertTrue(server.adReports.contains("show csj"));
        assertEquals(point + 500, AppBackendRoutes.user.getInt("point"));

        // The same ticket again: the video rewards, the server refuses to pay twice.
        events.clear();
        RewardVideoManager.getInstance().requestRewardAd(activity, 9, ticket, callback);
        until(() -> "奖励凭证无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("tid"), events);
        assertEquals(point + 500, AppBackendRoutes.user.getInt("point"));
    }

    @Test
    public void aVideoThatFailsToLoadCancelsAndReportsNothing() throws Exception {
        System.setProperty("standin.ecpm.csj", "0");
        System.setProperty("standin.ecpm.tk", "0");
        String ticket = AppBackendRoutes.ticket(500, 0.3);

        RewardVideoManager.getInstance().requestRewardAd(activity, 9, ticket, callback);
        until(() -> !events.isEmpty());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancelled"), events);
        assertTrue(AppBackendRoutes.tickets.containsKey(ticket));
    }
}
