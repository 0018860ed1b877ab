package cj.mobile.adapter;

import android.content.Context;

import com.gt.sdk.api.InterstitialAdListener;

import callback.InterstitialCallback;

import core.AdCallback;

/**
 * Interstitial listener built with the platform code, placement id, request id and the
 * interstitial callback.
 */
public class InterstitialAdAdapter implements InterstitialAdListener {

    public InterstitialAdAdapter(GtAdAdapter adapter, String platform, String cjPosId, AdCallback listener,
                                 final Context context, final String requestId, InterstitialCallback interstitialCallback) {

    }
}
