package cj.mobile.adapter;

import android.app.Activity;

import com.hailiang.advlib.core.AdRequestParam;

import callback.RewardCallback;

/**
 * The show listener of a "qm" rewarded video: hands the show and close on to the app's callback
 * kept on the adapter. The load and cache events belong to the load listener.
 */
public class HlRewardVideoListener implements AdRequestParam.ADRewardVideoListener {
    public final QmAdapter adapter;

    public HlRewardVideoListener(QmAdapter adapter, Activity activity) {
        this.adapter = adapter;
    }

    @Override
    public void onADLoadSuccess() {
    }

    @Override
    public void onADLoadFailure(int i) {
    }

    @Override
    public void onADShow() {
        RewardCallback callback = adapter.rewardCallback;
        if (callback != null) {
            callback.onShow();
            callback.onVideoStart();
        }
    }

    @Override
    public void onADVideoCached() {

    }

    @Override
    public void onADClsss() {
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onClose();
        }
    }
}
