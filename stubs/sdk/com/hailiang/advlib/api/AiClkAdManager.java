/*
 * Stand-in for the Hailiang (qm) ad SDK: init keeps the config. A request answers on the main
 * looper with an ad at the eCPM of standin.ecpm.qm, or a load failure when it is 0 (no fill); a
 * rewarded video show reports show, cached and close; bound to a container, the ad puts the plain AD
 * placeholder there, which reports its exposure when shown and its clicks; bid notices only log.
 */
package com.hailiang.advlib.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;
import standin.sdk.StandinFill;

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
                int ecpm = StandinFill.ecpm("qm");
                StandinFill.post(ecpm, () -> {
                    if (ecpm == 0) {
                        param.loadListener.onADLoadFailure(70001);
                    } else {
                        param.loadListener.onADLoadSuccess(new StandinAd(ecpm));
                    }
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
        public void setADStateListener(ADStateListener listener) {
            stateListener = listener;
        }

        @Override
        public void bindView(ViewGroup container, ADEventListener listener) {
            View view = StandinFill.adView(container.getContext());
            StandinFill.watch(view, () -> {
                listener.onAdExpose();
                stateListener.onAdExpose(view);
            }, listener::onAdClick);
            container.addView(view);
            stateListener.onRenderSuccess(view);
        }

        @Override
        public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
            listener.onADShow();
            listener.onADVideoCached();
            listener.onADClsss();
        }

        @Override
        public void destroy() {
            Log.i("standin", "IMultiAdObject.destroy");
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
