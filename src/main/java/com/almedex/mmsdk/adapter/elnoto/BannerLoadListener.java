/*
 * Receives the banner load result and stores the first express ad and its view on the owning
 * adapter. It then attaches a BannerInteractionListener for later events, prices the ad, and
 * reports success or failure to the host listener. WrapperBannerAdListener sits in front of it and
 * turns a null or empty result into onError before this class sees it.
 */
package com.almedex.mmsdk.adapter.elnoto;

import android.content.Context;

import com.almedex.mmsdk.adapter.elnoto.pricing.AdPriceExtractor;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.almedex.mmsdk.core.api.XQMAdapterListener;

import java.util.List;

public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final ElnotoXQMMediationAdapter mediationAdapter;
    public final XQMAdapterListener listener;
    public final Context context;

    public BannerLoadListener(ElnotoXQMMediationAdapter mediationAdapter, XQMAdapterListener listener, Context context) {
        this.mediationAdapter = mediationAdapter;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        if(listener != null) {
            listener.onAdLoadFail(mediationAdapter.toAdapterError(code,message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // Only the first ad is used; list.get(0) relies on the wrapper having already rejected
        // null or empty lists.
        this.mediationAdapter.mBannerAd = list.get(0);
        this.mediationAdapter.mBannerAd.setExpressInteractionListener(this.mediationAdapter.new WrapperExpressAdInteractionListener(new BannerInteractionListener(BannerLoadListener.this)));
        this.mediationAdapter.mBannerView = this.mediationAdapter.mBannerAd.getExpressAdView();
        this.mediationAdapter.mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnLoaded(this.mediationAdapter.mBannerAd);
        // The price and the loaded media map both feed the ElnotoAdInfo that onAdLoadSuccess, and
        // later show and click events, share through the adapter.
        double cpm = mediationAdapter.getEcpm(context,AdPriceExtractor.BANNER,mediationAdapter.mHtCustom,mediationAdapter.mBannerAd,mediationAdapter);
        this.mediationAdapter.mElnotoAdInfo = new ElnotoAdInfo(mediationAdapter.mPlacementId,cpm,mediationAdapter.mMediaExtraInfoMap);
        if(listener != null) {
            listener.onAdLoadSuccess(mediationAdapter.mElnotoAdInfo);
        }
    }
}
