package examples;

import static cn.norlelia.wz.Looping.until;

import android.app.Activity;
import android.view.ViewGroup;

import cn.norlelia.wz.Looping;

import com.almedex.mmsdk.banner.api.XQMAdView;
import com.almedex.mmsdk.banner.api.XQMAdViewAdListener;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.api.XQMInitResult;
import com.almedex.mmsdk.core.api.XQMNativeAdView;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.interstitial.api.XQMInterstitialAd;
import com.almedex.mmsdk.nativead.api.XQMNativeAdListener;
import com.almedex.mmsdk.nativead.api.XQMNativeAdLoader;
import com.almedex.mmsdk.reward.api.XQMRewardedAd;
import com.almedex.mmsdk.reward.api.XQMRewardedAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /** Prints each callback of one placement and keeps their names. */
    static class Printer implements XQMAdViewAdListener, XQMNativeAdListener {
        final String name;
        final List<String> events = new CopyOnWriteArrayList<>();

        Printer(String name) {
            this.name = name;
        }

        void print(String event, Object detail) {
            events.add(event);
            System.out.println(name + ": " + event + (detail == null ? "" : " " + detail));
        }

        String ad(XQMAdInfo info) {
            return "mediation " + info.getMediationId() + ", network placement " + info.getMediationPlacementId();
        }

        @Override
        public void onAdLoaded(XQMAdInfo info) {
            print("onAdLoaded", ad(info));
        }

        @Override
        public void onAdLoaded(XQMNativeAdView view, XQMAdInfo info) {
            print("onAdLoaded", ad(info));
        }

        @Override
        public void onAdLoadFailed(XQMError error) {
            print("onAdLoadFailed", error);
        }

        @Override
        public void onAdDisplayed(XQMAdInfo info) {
            print("onAdDisplayed", null);
        }

        @Override
        public void onAdHidden(XQMAdInfo info) {
            print("onAdHidden", null);
        }

        @Override
        public void onAdClicked(XQMAdInfo info) {
            print("onAdClicked", null);
        }

        @Override
        public void onAdDisplayFailed(XQMAdInfo info, XQMError error) {
            print("onAdDisplayFailed", error);
        }

        @Override
        public void onAdCollapsed(XQMAdInfo info) {
            print("onAdCollapsed", null);
        }

        @Override
        public void onAdExpanded(XQMAdInfo info) {
            print("onAdExpanded", null);
        }
    }

    static class RewardedPrinter extends Printer implements XQMRewardedAdListener {
        RewardedPrinter() {
            super("rewarded");
        }

        @Override
        public void onRewardedVideoStarted(XQMAdInfo info) {
            print("onRewardedVideoStarted", null);
        }

        @Override
        public void onRewardedVideoCompleted(XQMAdInfo info) {
            print("onRewardedVideoCompleted", null);
        }

        @Override
        public void onUserRewarded(XQMAdInfo info, XQMReward reward) {
            print("onUserRewarded", null);
        }

        @Override
        public void onUserRewardFailed(XQMAdInfo info) {
            print("onUserRewardFailed", null);
        }
    }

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

            RewardedPrinter rewardedEvents = new RewardedPrinter();
            XQMRewardedAd rewarded = new XQMRewardedAd(activity, "xqm-rv-1");
            rewarded.setListener(rewardedEvents);
            rewarded.loadAd();
            until(() -> rewardedEvents.events.contains("onAdLoaded"));
            System.out.println("rewarded: ready " + rewarded.isReady() + ", " + rewarded.checkStatusInfo());
            rewarded.showAd(activity, null);
            until(() -> rewardedEvents.events.contains("onAdHidden"));

            Printer interstitialEvents = new Printer("interstitial");
            XQMInterstitialAd interstitial = new XQMInterstitialAd(activity, "xqm-is-1");
            interstitial.setListener(interstitialEvents);
            interstitial.loadAd();
            until(() -> interstitialEvents.events.contains("onAdLoaded"));
            interstitial.showAd(activity, null);
            until(() -> interstitialEvents.events.contains("onAdHidden"));

            XQMNativeAdLoader loader = new XQMNativeAdLoader(activity, "xqm-nt-1");
            Printer nativeEvents = new Printer("native") {
                @Override
                public void onAdLoaded(XQMNativeAdView view, XQMAdInfo info) {
                    super.onAdLoaded(view, info);
                    content.addView(view);
                    loader.render(view, info);
                }
            };
            loader.setNativeAdListener(nativeEvents);
            loader.loadAd();
            until(() -> nativeEvents.events.contains("onAdDisplayed"));
            XQMNativeAdView nativeView = (XQMNativeAdView) content.getChildAt(content.getChildCount() - 1);
            Looping.find(nativeView, "AD").performClick();
            until(() -> nativeEvents.events.contains("onAdClicked"));

            Printer bannerEvents = new Printer("banner");
            XQMAdView banner = new XQMAdView(activity, "xqm-bn-1");
            banner.setListener(bannerEvents);
            content.addView(banner);
            banner.loadAd();
            until(() -> bannerEvents.events.contains("onAdDisplayed"));
            Looping.find(banner, "AD").performClick();
            until(() -> bannerEvents.events.contains("onAdClicked"));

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
