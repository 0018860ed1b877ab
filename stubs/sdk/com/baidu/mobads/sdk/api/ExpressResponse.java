/*
 * Stand-in for the Baidu ad SDK: a loaded express ad: its eCPM level and its view, the plain AD
 * placeholder, which reports its exposure when shown and its clicks; bid notices only log.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.View;
import standin.sdk.StandinFill;

public class ExpressResponse {
    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();
    }

    private final int ecpm;
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, int ecpm) {
        this.ecpm = ecpm;
        view = StandinFill.adView(context);
        StandinFill.watch(view, () -> listener.onAdExposed(), () -> listener.onAdClick());
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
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
