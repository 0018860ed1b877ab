package com.zy.hxxx.adntopon.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.chuging.shuashua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.mediation.BaiduMediationInit;
import cache.CacheStore;
import cn.norlelia.wz.Looping;

/**
 * The TopOn custom adapters for GDT as TopOn drives them: load and bid against the GDT stand-in, show
 * with each adapter's events, no fill; and the Baidu custom init.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearFill() {
        System.clearProperty("standin.ecpm.gdt");
    }

    @Test
    public void kaipingShowsTheSplashInItsDialogClosableAfterTheCountdown() {
        CustomKaiping kaiping = loadAndBid(new CustomKaiping());
        CacheStore.getInstance(activity).putString("adbiddingshow", "1");
        kaiping.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View closeAd = dialog.findViewById(R.id.close_ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.content)).getChildCount());
        closeAd.performClick();
        assertTrue(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, dialog.findViewById(R.id.timer).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        // The stored flag "1" shows the guide in the dialog once, and is consumed.
        Looping.until(() -> dialog.findViewById(R.id.lottie).getVisibility() == View.VISIBLE);
        assertEquals("", CacheStore.getInstance(activity).getString("adbiddingshow"));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("HunjingFingerShow")));
        closeAd.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("loaded", "loaded", "bid 100.0 RMB_CENT", "start", "end", "reward", "closed"), events);
    }

    @Test
    public void chapingShowsTheInterstitialAsARewardedVideo() {
        CustomChaping chaping = loadAndBid(new CustomChaping());
        chaping.show(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "loaded", "bid 100.0 RMB_CENT", "start", "end", "reward", "closed"), events);
        assertFalse(chaping.isAdReady());
    }

    @Test
    public void shipinForwardsTheRewardVideosEvents() {
        CustomShipin shipin = loadAndBid(new CustomShipin());
        shipin.show(activity);
        assertEquals(Arrays.asList("loaded", "loaded", "bid 100.0 RMB_CENT", "start", "end", "reward", "closed"), events);
    }

    @Test
    public void withNoFillEachAdapterReportsItsLoadErrorAndAFailedBid() {
        System.setProperty("standin.ecpm.gdt", "0");
        for (CustomRewardVideoAdapter adapter : new CustomRewardVideoAdapter[]{new CustomKaiping(), new CustomChaping(), new CustomShipin()}) {
            events.clear();
            loadAndBid(adapter);
            assertEquals(Arrays.asList("error 5004 no fill", "error 5004 no fill", "bid failed: no fill"), events);
            assertFalse(adapter.isAdReady());
        }
    }

    @Test
    public void baiduInitStartsTheSdkOnceAndReportsSuccess() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("appid", "bd-app-1");
        MediationInitCallback callback = new MediationInitCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFail(String message) {
                events.add("fail " + message);
            }
        };
        BaiduMediationInit.getInstance().initSDK(activity, extras, callback);
        BaiduMediationInit.getInstance().initSDK(activity, extras, callback);
        assertEquals(Arrays.asList("success", "success"), events);
        assertEquals(1, ShadowLog.getLogsForTag("standin").stream().filter(l -> l.msg.equals("BDAdConfig.init bd-app-1")).count());
    }

    /** Loads the adapter with TopOn's server extras, then asks it for a bid, recording what it reports. */
    private <T extends CustomRewardVideoAdapter> T loadAndBid(T adapter) {
        adapter.mLoadListener = new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(String code, String message) {
                events.add("error " + code + " " + message);
            }
        };
        adapter.mImpressionListener = new CustomRewardedVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                events.add("start");
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                events.add("end");
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                events.add("clicked");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                events.add("closed");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }
        };
        Map<String, Object> extras = new HashMap<>();
        extras.put("appid", "1200000001");
        extras.put("unitid", "ylh-1");
        extras.put("video_muted", "1");
        adapter.loadCustomNetworkAd(activity, extras, new HashMap<>());
        ShadowLooper.idleMainLooper();
        adapter.startBiddingRequest(activity, extras, new HashMap<>(), (result, ad) -> events.add(result.toString()));
        ShadowLooper.idleMainLooper();
        return adapter;
    }
}
