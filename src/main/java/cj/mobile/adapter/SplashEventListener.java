package cj.mobile.adapter;

import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

/**
 * Splash event listener tied to splashContainer. It receives expose, skip, dismiss and countdown
 * ticks.
 */
public class SplashEventListener implements IMultiAdObject.SplashEventListener {
    public final ViewGroup splashContainer;

    public SplashEventListener(QmAdapter adapter, ViewGroup splashContainer) {
        this.splashContainer = splashContainer;
    }

    @Override
    public void onAdExpose() {
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }
}
