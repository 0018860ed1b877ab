/*
 * Callbacks a native ad delivers: display, hide and click events, plus load success with a
 * rendered view or load failure.
 */
package com.almedex.mmsdk.nativead.api;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.api.XQMNativeAdView;

/**
 * 原生自渲染视图监听
 */
public interface XQMNativeAdListener {
    void onAdDisplayed(XQMAdInfo adInfo);

    void onAdHidden(XQMAdInfo adInfo);

    void onAdClicked(XQMAdInfo adInfo);

    /**
     * 加载成功回调
     *
     * @param xqmNativeAdView 渲染视图
     * @param adInfo          广告信息
     */
    void onAdLoaded(XQMNativeAdView xqmNativeAdView, XQMAdInfo adInfo);

    /**
     * Failure carries only the error, with no XQMAdInfo.
     */
    void onAdLoadFailed(XQMError error);
}
