package cj.mobile.adapter;

import android.content.Context;

import com.gt.sdk.api.SplashAdListener;

import callback.AdEventListener;

import core.AdCallback;

/**
 * Splash listener built with the platform code, placement id and request id of one load.
 */
public class SplashAdAdapter implements SplashAdListener {

    public SplashAdAdapter(GtAdAdapter adapter, String platform, String cjPosId, AdCallback listener,
                           final Context context, final String requestId, AdEventListener adEventListener) {

    }
}
