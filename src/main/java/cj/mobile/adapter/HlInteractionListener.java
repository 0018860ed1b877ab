package cj.mobile.adapter;

import android.app.Activity;

import com.hailiang.advlib.core.AdRequestParam;

/**
 * The show listener of a "qm" interstitial: hands the show, click and close on to the auction's
 * callback kept on the adapter.
 */
public class HlInteractionListener implements AdRequestParam.ADInteractionListener {
    public final QmAdapter adapter;

    public HlInteractionListener(QmAdapter adapter, Activity activity) {
        this.adapter = adapter;
    }

    @Override
    public void onADPresent() {
        if (adapter.interstitialCallback != null) {
            adapter.interstitialCallback.onShow();
        }
    }

    @Override
    public void onADClick() {
        if (adapter.interstitialCallback != null) {
            adapter.interstitialCallback.onClick();
        }
    }

    @Override
    public void onADDismissed() {
        if (adapter.interstitialCallback != null) {
            adapter.interstitialCallback.onClose();
        }
    }

    @Override
    public void onADError(int i) {
    }
}
