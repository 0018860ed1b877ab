package cj.mobile.adapter;

import android.app.Activity;

import com.hailiang.advlib.core.AdRequestParam;

/**
 * Every callback, including the load, show and cache events, does nothing. The constructor
 * arguments are dropped.
 */
public class HlRewardVideoListener implements AdRequestParam.ADRewardVideoListener {
    public HlRewardVideoListener(HlAdAdapter adapter, Activity activity) {
    }

    @Override
    public void onADLoadSuccess() {
    }

    @Override
    public void onADLoadFailure(int i) {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADVideoCached() {

    }

    @Override
    public void onADClsss() {

    }
}
