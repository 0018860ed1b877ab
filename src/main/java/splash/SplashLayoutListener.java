/*
 * SplashLayoutListener waits until the splash root view is at least partly visible after a layout
 * pass, then records the impression once: the show report, onShow, tracking for type 3 ads and the
 * show event post. It then starts the countdown and unregisters itself, so later layouts trigger
 * nothing.
 */
package splash;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import listener.AdEventListener;
import listener.AdEventTracker;

import core.AdConfig;
import core.AdReporter;

import adapter.SplashAdWrapper;

import adinfo.AdInfo2;

public class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SplashView splashView;

    public SplashLayoutListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onGlobalLayout() {
        // getLocalVisibleRect returns false while the view is fully off screen, so layouts before
        // it appears are ignored and the listener stays registered.
        if (splashView.rootView.getLocalVisibleRect(new Rect())) {
            SplashAdCallbacks listener = splashView.listener;
            // The listener must be a SplashAdWrapper, because the report needs its context,
            // position id and request ids.
            SplashAdWrapper splashAdWrapper = (SplashAdWrapper) listener;
            AdInfo2 adInfo = splashView.adInfo;
            int targetType = adInfo.adType;
            String target = adInfo.clickData;
            AdReporter.reportShow(splashAdWrapper.context, splashAdWrapper.adPosId, "sup", "sup", 0, 0, splashAdWrapper.outer.requestId, splashAdWrapper.requestId);
            AdEventListener adEventListener = splashAdWrapper.eventListener;
            if (adEventListener != null) {
                adEventListener.onShow();
            }
            if (3 == targetType) {
                AdEventTracker adEventTracker = AdConfig.eventTracker;
                if (adEventTracker != null)
                    adEventTracker.track(splashAdWrapper.adPosId, target);
            }
            splashView.reportEvent("https://api.supply.example/api/report/show");
            SplashView splashView = SplashLayoutListener.this.splashView;
            splashView.handler.postDelayed(splashView.countdownTask, 1000);
            splashView.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
