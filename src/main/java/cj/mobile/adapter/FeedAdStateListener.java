/*
 * State callbacks of a "qm" multi-ad object for a feed ad, covering video loaded, exposure, render
 * success and render failure, tied to the container the feed ad is placed in.
 */
package cj.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

public class FeedAdStateListener implements IMultiAdObject.ADStateListener {
    public final ViewGroup container;

    public FeedAdStateListener(QmAdapter adapter, ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdVideoLoaded(View view) {

    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onAdExpose(View nativeAdView) {

    }


    /**
     * 广告返回view并展示时回调
     */
    @Override
    public void onRenderSuccess(final View nativeAdView) {
    }

    /**
     * 广告渲染失败后回调
     */
    @Override
    public void onRenderFailed(View nativeAdView, int i) {
    }
}
