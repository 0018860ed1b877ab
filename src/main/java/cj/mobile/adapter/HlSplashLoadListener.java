package cj.mobile.adapter;

import com.hailiang.advlib.core.AdRequestParam;

import core.AdCallback;

/**
 * Load results are ignored, and the constructor arguments are not stored.
 */
public class HlSplashLoadListener implements AdRequestParam.ADLoadListener {
    public HlSplashLoadListener(HlAdAdapter adapter, String adId, String reportId, AdCallback loadCallback) {
    }

    @Override
    public void onADLoadSuccess() {
    }

    @Override
    public void onADLoadFailure(int i) {
    }
}
