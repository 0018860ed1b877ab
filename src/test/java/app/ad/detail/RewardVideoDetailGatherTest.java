package app.ad.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.norlelia.wz.Looping.until;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoDetailGatherTest {
    @Test
    public void readsTheTraceOfEachLoadedKuaishouVideo() {
        List<KsRewardVideoAd> loaded = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(9L).build(), new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    loaded.addAll(list);
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                }
            });
        }
        until(() -> loaded.size() == 2);

        Map details = new RewardVideoDetailGather().gather(loaded.get(0));
        String trace = new AdTraceGather().gather(loaded.get(0));
        assertNotNull(trace);
        assertEquals(trace, details.get("trace"));
        assertNotEquals(trace, new AdTraceGather().gather(loaded.get(1)));
    }
}
