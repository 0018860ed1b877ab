package cj.mobile.adapter;

import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

import core.AdReporter;

/**
 * Splash event listener tied to splashContainer. It receives expose, skip, dismiss and countdown
 * ticks: the exposure is reported and, like the skip and the dismissal, handed on to the adapter's
 * splash listener.
 */
public class SplashEventListener implements IMultiAdObject.SplashEventListener {
    public final QmAdapter adapter;
    public final ViewGroup splashContainer;

    public SplashEventListener(QmAdapter adapter, ViewGroup splashContainer) {
        this.adapter = adapter;
        this.splashContainer = splashContainer;
    }

    @Override
    public void onAdExpose() {
        AdReporter.reportShow(adapter.context, adapter.scene, "qm", adapter.slotId, adapter.ecpm, adapter.ratio, "", adapter.requestId);
        adapter.splashListener.onShow();
    }

    @Override
    public void onAdSkip() {
        adapter.splashListener.onClose();
    }

    @Override
    public void onAdDismissed() {
        adapter.splashListener.onClose();
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }
}
