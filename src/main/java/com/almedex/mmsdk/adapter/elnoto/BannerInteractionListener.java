/*
 * Forwards banner clicks and impressions from a loaded express ad to the host listener held by its
 * BannerLoadListener. Render results are ignored.
 */
package com.almedex.mmsdk.adapter.elnoto;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerLoadListener loadListener;
    public BannerInteractionListener(BannerLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if(loadListener.listener != null) {
            loadListener.listener.onAdClick(loadListener.mediationAdapter.mElnotoAdInfo);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // The media map is rebuilt from the shown ad and fed into the shared ad info before
        // onAdShow, so the host gets post-display network data. Clicks skip this step.
        loadListener.mediationAdapter.mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnShowed(loadListener.mediationAdapter.mBannerAd,loadListener.mediationAdapter.mMediaExtraInfoMap);
        loadListener.mediationAdapter.mElnotoAdInfo.handleMediaMap(loadListener.mediationAdapter.mMediaExtraInfoMap);
        if(loadListener.listener != null) {
            loadListener.listener.onAdShow(loadListener.mediationAdapter.mElnotoAdInfo);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }
}
