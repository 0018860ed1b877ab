/*
 * State callbacks of a "qm" multi-ad object rendered as an express ad: video loaded, exposure,
 * render success and render failure with an error code, tied to the ad's container.
 */
package cj.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

public class ExpressAdStateListener implements IMultiAdObject.ADStateListener {
    public final ViewGroup container;

    public ExpressAdStateListener(QmAdapter adapter, ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdVideoLoaded(View view) {

    }

    @Override
    public void onAdExpose(View nativeAdView) {

    }

    @Override
    public void onRenderSuccess(final View nativeAdView) {


    }

    @Override
    public void onRenderFailed(View nativeAdView, int errorCode) {

    }
}
