/*
 * Load listener for an interstitial request made through QmAdapter; the constructor keeps none of
 * its arguments and both result handlers have empty bodies.
 */
package cj.mobile.adapter;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

import core.AdCallback;

public class HlInterstitialLoadListener implements AdRequestParam.ADLoadListener {
    public HlInterstitialLoadListener(QmAdapter adapter, String adId, String reportId, AdCallback loadCallback) {
    }

    @Override
    public void onADLoadSuccess(IMultiAdObject ad) {
    }

    @Override
    public void onADLoadFailure(int i) {
    }
}
