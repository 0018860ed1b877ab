package app.ad.loader;

import static org.junit.Assert.assertEquals;
import static cn.norlelia.wz.Looping.until;

import com.alliance.ssp.ad.api.SspAd;
import com.alliance.ssp.ad.bean.SAAllianceAdData;
import com.alliance.ssp.ad.manager.AdManagerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.SspAdListener;
import app.ad.slot.AdSlot2;
import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class NmFeedAdLoaderTest {
    private final List<String> events = new ArrayList<>();
    private final SspAdListener listener = new SspAdListener() {
        @Override
        public void onAdReady(SspAd ad) {
            events.add("ready " + ((SAAllianceAdData) ad).getMaterial().getDesc());
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code + " " + message);
        }
    };
    private StandinServer server;

    @Before
    public void start() throws Exception {
        server = StandinServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void load(String posId, int events) {
        new NmFeedAdLoader(new WeakReference<>(null), new AdSlot2(posId), listener, new AdManagerConfig());
        until(() -> this.events.size() == events);
    }

    @Test
    public void handsEachFeedAdOfThePositionToTheListener() {
        load("nm-feed-1", 2);
        assertEquals(List.of("ready 今日签到领金币", "ready 看视频赚现金"), events);
    }

    @Test
    public void anEmptyAnswerOrAnUnknownPositionIsAnError() {
        load("nm-feed-empty", 1);
        load("nm-feed-9", 2);
        assertEquals(List.of("error 100005 无填充", "error 100005 广告位不存在：nm-feed-9"), events);
    }
}
