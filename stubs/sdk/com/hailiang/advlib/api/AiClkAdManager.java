/*
 * Stand-in for the Hailiang (qm) ad SDK: init keeps the config. A request answers on the main
 * looper with an ad at the eCPM of standin.ecpm.qm, or a load failure when it is 0 (no fill); a
 * rewarded video show reports show, cached and close; a feed or native express ad bound to a
 * container puts a purple placeholder there: shown, it reports its exposure, a click on it a click
 * and its "×" a close; an interstitial show puts the stand-in placeholder over the activity
 * (present, a click when it is clicked, dismissed); a splash shown in a container puts the
 * placeholder there: shown, it reports its exposure and ticks each second until it is dismissed
 * after 5 s, and its "×" skips it; bid notices only log.
 */
package com.hailiang.advlib.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class AiClkAdManager {
    private static final AiClkAdManager instance = new AiClkAdManager();
    private QMConfig config;

    public static AiClkAdManager getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }

    public void init(QMConfig qmConfig) {
        config = qmConfig;
        Log.i("standin", "AiClkAdManager.init " + qmConfig.appId);
    }

    /** Null until the SDK is initialised. */
    public IMultiAdRequest createAdRequest() {
        if (config == null) {
            return null;
        }
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(AdRequestParam param) {
                Log.i("standin", "IMultiAdRequest.invokeADV");
                StandinFill.load("qm", () -> param.loadListener.onADLoadFailure(70001), ecpm -> {
                    param.loadListener.onADLoadSuccess(new StandinAd(ecpm));
                });
            }
        };
    }

    private static final class StandinAd implements IMultiAdObject {
        private final int ecpm;
        private ADStateListener stateListener;

        StandinAd(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
            listener.onADShow();
            listener.onADVideoCached();
            listener.onADClsss();
        }

        @Override
        public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
            StandinFill.showInterstitial(activity, listener::onADPresent, listener::onADClick, listener::onADDismissed);
        }

        @Override
        public void showSplashView(ViewGroup container, SplashEventListener listener) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable[] tick = new Runnable[1];
            long end = SystemClock.uptimeMillis() + 5000;
            tick[0] = () -> {
                long left = end - SystemClock.uptimeMillis();
                if (left > 0) {
                    listener.onAdTick(left);
                    handler.postDelayed(tick[0], 1000);
                } else {
                    listener.onAdDismissed();
                }
            };
            container.addView(StandinView.create(container.getContext(), Color.rgb(106, 27, 154), () -> {
                listener.onAdExpose();
                tick[0].run();
            }, null, () -> {
                handler.removeCallbacks(tick[0]);
                listener.onAdSkip();
            }));
        }

        @Override
        public void destroy() {
            Log.i("standin", "IMultiAdObject.destroy");
        }

        @Override
        public void setADStateListener(ADStateListener listener) {
            stateListener = listener;
        }

        @Override
        public void bindView(ViewGroup container, ADEventListener listener) {
            View[] view = new View[1];
            view[0] = StandinView.create(container.getContext(), Color.rgb(106, 27, 154), () -> {
                stateListener.onAdExpose(view[0]);
                listener.onAdExpose();
            }, listener::onAdClick, listener::onAdClose);
            container.addView(view[0]);
            stateListener.onRenderSuccess(view[0]);
        }

        @Override
        public void winNotice(int price) {
            Log.i("standin", "IMultiAdObject.winNotice");
        }

        @Override
        public void lossNotice(int price, String code, String winner) {
            Log.i("standin", "IMultiAdObject.lossNotice");
        }
    }
}
