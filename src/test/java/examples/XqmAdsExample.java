package examples;

import static cn.norlelia.wz.Looping.until;

import android.app.Activity;
import android.view.ViewGroup;

import cn.norlelia.wz.Looping;
import cn.norlelia.wz.Looping.XqmEvents;

import com.almedex.mmsdk.banner.api.XQMAdView;
import com.almedex.mmsdk.core.api.XQMInitResult;
import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.interstitial.api.XQMInterstitialAd;
import com.almedex.mmsdk.nativead.api.XQMNativeAdLoader;
import com.almedex.mmsdk.reward.api.XQMRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandinServer;

/**
 * The XQM SDK's ads as an app calls them: init with the app of standin.json ("xqm.apps"), then a
 * rewarded video, an interstitial, a native ad and a banner of the stand-in strategy's placements
 * load and show on an activity through the Pangle adapter; prints each callback and what the
 * stand-in server saw. Run: mvn -q test -Dtest=XqmAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class XqmAdsExample {
    @Test
    public void eachFormatLoadsAndShows() throws Exception {
        StandinServer server = StandinServer.start();
        try {
            AtomicReference<XQMInitResult> init = new AtomicReference<>();
            XQMSDK.init(RuntimeEnvironment.getApplication(), "xqm-app-1001", "6f1c2a9e4b7d4e0a", init::set);
            until(() -> init.get() != null);
            System.out.println("init: " + init.get());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);

            XqmEvents rewardedEvents = new XqmEvents("rewarded");
            XQMRewardedAd rewarded = new XQMRewardedAd(activity, "xqm-rv-1");
            rewarded.setListener(rewardedEvents);
            rewarded.loadAd();
            until(() -> rewardedEvents.loaded != null);
            System.out.println("rewarded: ready " + rewarded.isReady() + ", " + rewarded.checkStatusInfo());
            rewarded.showAd(activity, null);
            until(() -> rewardedEvents.list.contains("hidden"));

            XqmEvents interstitialEvents = new XqmEvents("interstitial");
            XQMInterstitialAd interstitial = new XQMInterstitialAd(activity, "xqm-is-1");
            interstitial.setListener(interstitialEvents);
            interstitial.loadAd();
            until(() -> interstitialEvents.loaded != null);
            interstitial.showAd(activity, null);
            until(() -> interstitialEvents.list.contains("hidden"));

            XQMNativeAdLoader loader = new XQMNativeAdLoader(activity, "xqm-nt-1");
            XqmEvents nativeEvents = new XqmEvents("native");
            loader.setNativeAdListener(nativeEvents);
            loader.loadAd();
            until(() -> nativeEvents.nativeView != null);
            content.addView(nativeEvents.nativeView);
            loader.render(nativeEvents.nativeView, nativeEvents.loaded);
            until(() -> nativeEvents.list.contains("displayed"));
            Looping.find(nativeEvents.nativeView, "AD").performClick();
            until(() -> nativeEvents.list.contains("clicked"));

            XqmEvents bannerEvents = new XqmEvents("banner");
            XQMAdView banner = new XQMAdView(activity, "xqm-bn-1");
            banner.setListener(bannerEvents);
            content.addView(banner);
            banner.loadAd();
            until(() -> bannerEvents.list.contains("displayed"));
            Looping.find(banner, "AD").performClick();
            until(() -> bannerEvents.list.contains("clicked"));

            rewarded.destroy();
            interstitial.destroy();
            loader.destroy();
            banner.destroy();
            System.out.println("the stand-in server saw: " + server.adReports);
        } finally {
            server.stop();
        }
    }
}
