package examples;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The TopOn custom-network adapters, driven as the TopOn SDK drives them (not a test): mvn -q test
 * -Dtest=TopOnAdaptersExample [-Dstandin.ecpm.gdt=<eCPM>]. Creates each GDT adapter by its class
 * name, loads it and asks it for a bid with server extras, shows it, and prints what the listeners
 * receive; then runs the Baidu custom init the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnAdaptersExample {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void loadBidAndShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] adapters = {
                {"com.zy.hxxx.adntopon.ylh.CustomKaiping", "ylh-splash-1"},
                {"com.zy.hxxx.adntopon.ylh.CustomChaping", "ylh-interstitial-1"},
                {"com.zy.hxxx.adntopon.ylh.CustomShipin", "ylh-reward-1"}};
        for (String[] named : adapters) {
            CustomRewardVideoAdapter adapter = (CustomRewardVideoAdapter) Class.forName(named[0]).getDeclaredConstructor().newInstance();
            events.add("== " + named[0]);
            adapter.mLoadListener = new ATCustomLoadListener() {
                @Override
                public void onAdCacheLoaded() {
                    events.add("onAdCacheLoaded");
                }

                @Override
                public void onAdLoadError(String code, String message) {
                    events.add("onAdLoadError " + code + " " + message);
                }
            };
            Map<String, Object> serverExtra = new HashMap<>();
            serverExtra.put("appid", "1200000001");
            serverExtra.put("unitid", named[1]);
            serverExtra.put("video_muted", "1");
            adapter.loadCustomNetworkAd(activity, serverExtra, new HashMap<>());
            settle(0);
            events.add("isAdReady " + adapter.isAdReady() + ", network " + adapter.getNetworkName() + " "
                    + adapter.getNetworkSDKVersion() + ", placement " + adapter.getNetworkPlacementId());

            adapter.mLoadListener = null;
            ATBiddingListener bidding = (result, ad) -> events.add("onC2SBiddingResultWithCache " + result);
            events.add("startBiddingRequest " + adapter.startBiddingRequest(activity, serverExtra, new HashMap<>(), bidding));
            settle(0);

            adapter.mImpressionListener = new CustomRewardedVideoEventListener() {
                @Override
                public void onRewardedVideoAdPlayStart() {
                    events.add("onRewardedVideoAdPlayStart");
                }

                @Override
                public void onRewardedVideoAdPlayEnd() {
                    events.add("onRewardedVideoAdPlayEnd");
                }

                @Override
                public void onRewardedVideoAdPlayClicked() {
                    events.add("onRewardedVideoAdPlayClicked");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    events.add("onRewardedVideoAdClosed");
                }

                @Override
                public void onReward() {
                    events.add("onReward");
                }
            };
            if (adapter.isAdReady()) {
                adapter.show(activity);
                // The splash dialog counts down 3 s before its close button works.
                settle(4);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    events.add("dialog shown; clicking close");
                    dialog.findViewById(com.chuging.shuashua.R.id.close_ad).performClick();
                    settle(0);
                }
            }
        }

        ATInitMediation baidu = (ATInitMediation) Class.forName("ad.mediation.BaiduMediationInit").getMethod("getInstance").invoke(null);
        Map<String, Object> baiduExtra = new HashMap<>();
        baiduExtra.put("appid", "bd-app-1");
        events.add("== " + baidu.getNetworkName() + " " + baidu.getNetworkVersion());
        baidu.initSDK(activity, baiduExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                events.add("init onSuccess");
            }

            @Override
            public void onFail(String message) {
                events.add("init onFail " + message);
            }
        });
        events.forEach(System.out::println);
    }

    /** Runs the main looper over the given seconds of its clock, with a short real wait for the pollers. */
    private static void settle(int seconds) throws InterruptedException {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
