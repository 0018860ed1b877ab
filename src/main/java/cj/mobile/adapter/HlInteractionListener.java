package cj.mobile.adapter;

import android.app.Activity;

import com.hailiang.advlib.core.AdRequestParam;

/**
 * Every callback is empty, and the constructor keeps neither the adapter nor the activity.
 */
public class HlInteractionListener implements AdRequestParam.ADInteractionListener {
    public HlInteractionListener(HlAdAdapter adapter, Activity activity) {
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onADError(int i) {
    }
}
