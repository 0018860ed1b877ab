/*
 * Stand-in for the Baidu ad SDK: a loaded express ad. Its view is a teal placeholder: shown, it
 * reports its exposure, a click on it a click and its "×" a close. Bid notices only log.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import standin.sdk.StandinView;

public class ExpressResponse {
    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdClose();
    }

    private final String ecpmLevel;
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
        view = StandinView.create(context, Color.rgb(0, 105, 92), () -> listener.onAdExposed(),
                () -> listener.onAdClick(), () -> listener.onAdClose());
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void biddingSuccess(String secondPrice) {
        Log.i("standin", "ExpressResponse.biddingSuccess");
    }

    public void biddingFail(String winPrice) {
        Log.i("standin", "ExpressResponse.biddingFail");
    }
}
