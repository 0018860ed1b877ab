package com.almedex.mmsdk;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import cn.norlelia.wz.Looping;
import cn.norlelia.wz.Looping.XqmEvents;

import com.almedex.mmsdk.banner.api.XQMAdView;
import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.core.mediation.MediationManager;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.interstitial.api.XQMInterstitialAd;
import com.almedex.mmsdk.nativead.api.XQMNativeAdLoader;
import com.almedex.mmsdk.reward.api.XQMRewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.concurrent.TimeUnit;
import java.util.List;

import standin.StandinServer;

/** The XQM ads through their public classes, the Pangle adapter and its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XQMAdsTest {
    private final XqmEvents events = new XqmEvents(null);
    private StandinServer server;
    private Activity activity;

    @Before
    public void initSdk() throws Exception {
        SdkContext.instance = null;
        MediationManager.INSTANCES.clear();
        server = StandinServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        boolean[] done = new boolean[1];
        XQMSDK.init(RuntimeEnvironment.getApplication(), "xqm-app-1001", "6f1c2a9e4b7d4e0a", result -> done[0] = true);
        until(() -> done[0]);
    }

    @After
    public void stop() {
        System.clearProperty("standin.ecpm.csj");
        server.stop();
    }

    @Test
    public void aRewardedVideoLoadsTheBestUnitAndShowsToTheReward() {
        init();
        XQMRewardedAd ad = new XQMRewardedAd(activity, "xqm-rv-1");
        ad.setListener(events);
        ad.loadAd();
        until(() -> events.loaded != null);
        // The placement waits for both units; the one of weight 1.0 comes first.
        assertEquals("csj-rv-101", events.loaded.getMediationPlacementId());
        assertTrue(ad.isReady());
        assertEquals(2, ad.checkStatusInfo().readyAds.size());
        ad.showAd(activity, null);
        until(() -> events.list.contains("hidden") && server.adReports.contains("tk 23"));
        assertEquals(List.of("loaded csj-rv-101", "displayed", "completed", "rewarded", "hidden"), events.list);
        // The winner's notice (22), the loser's (23).
        assertTrue(server.adReports.contains("tk 22"));
        assertEquals(1, ad.checkStatusInfo().readyAds.size());
        ad.destroy();
        assertFalse(ad.isReady());
    }

    @Test
    public void anInterstitialLoadsAndShows() {
        init();
        XQMInterstitialAd ad = new XQMInterstitialAd(activity, "xqm-is-1");
        ad.setListener(events);
        ad.loadAd();
        // A second load while the first is under way starts nothing.
        ad.loadAd();
        until(() -> events.loaded != null);
        ad.showAd(activity, null);
        until(() -> events.list.contains("hidden"));
        assertEquals(List.of("loaded csj-is-201", "displayed", "completed", "hidden"), events.list);
        assertFalse(ad.isReady());
    }

    @Test
    public void aNativeAdRendersIntoItsViewAndTellsItsShowAndClick() {
        init();
        XQMNativeAdLoader loader = new XQMNativeAdLoader(activity, "xqm-nt-1");
        loader.setNativeAdListener(events);
        loader.loadAd();
        until(() -> events.nativeView != null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(events.nativeView);
        loader.render(events.nativeView, events.loaded);
        until(() -> events.list.contains("displayed"));
        Looping.find(events.nativeView, "AD").performClick();
        until(() -> events.list.contains("clicked"));
        assertEquals(List.of("loaded csj-nt-301", "displayed", "clicked"), events.list);
    }

    @Test
    public void aBannerPlacesItsAdAndRefreshesWhileVisible() {
        init();
        XQMAdView banner = new XQMAdView(activity, "xqm-bn-1");
        banner.setListener(events);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        banner.loadAd();
        until(() -> events.list.contains("displayed"));
        assertEquals(1, banner.getChildCount());
        // The activity's window is shown and has the focus, as on a device.
        banner.getViewRootImpl().dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(banner.getViewRootImpl())).callWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // The placement's refresh time (30 s) passes: the next ad replaces the first.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        until(() -> events.list.stream().filter(e -> e.startsWith("loaded")).count() == 2);
        until(() -> events.list.stream().filter(e -> e.equals("displayed")).count() == 2);
        assertEquals(1, banner.getChildCount());
        banner.destroy();
    }

    @Test
    public void aLoadBeforeInitReports5204() {
        XQMRewardedAd ad = new XQMRewardedAd(activity, "xqm-rv-1");
        ad.setListener(events);
        ad.loadAd();
        until(() -> events.error != null);
        assertEquals(-5204, events.error.getCode());
    }

    @Test
    public void anUnknownPlacementNoFillAndATimeoutReportTheirErrors() {
        init();
        XQMRewardedAd unknown = new XQMRewardedAd(activity, "xqm-none");
        unknown.setListener(events);
        unknown.loadAd();
        until(() -> events.error != null);
        assertEquals(-5202, events.error.getCode());

        System.setProperty("standin.ecpm.csj", "0");
        XqmEvents noFill = new XqmEvents(null);
        XQMInterstitialAd interstitial = new XQMInterstitialAd(activity, "xqm-is-1");
        interstitial.setListener(noFill);
        interstitial.loadAd();
        until(() -> noFill.error != null);
        assertEquals(-5201, noFill.error.getCode());
        assertEquals(20001, noFill.error.getAdapterErrorMap().get("csj-is-201").getCode());

        // The network never answers: the unit's time (2 s) runs out.
        System.setProperty("standin.ecpm.csj", "-1");
        XqmEvents hanging = new XqmEvents(null);
        XQMInterstitialAd again = new XQMInterstitialAd(activity, "xqm-is-1");
        again.setListener(hanging);
        again.loadAd();
        until(() -> hanging.error != null);
        assertEquals(-5203, hanging.error.getCode());
    }
}
