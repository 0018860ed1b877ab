/*
 * Adds the coin and coupon amounts from each verification reply to the listener's totals, so
 * several verified steps add up. It keeps only the latest message and marks the reward granted so
 * onAdClose shows it.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import g1.HttpCallback;

class VoiceRewardFetchCallback extends HttpCallback {
    final VoiceAdRewardListener rewardListener;
    VoiceRewardFetchCallback(final VoiceAdRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        rewardListener.coinReward += rewardListener.loadCallback.loadTask.activity.parseint(map.get("coin"));
        rewardListener.couponReward += rewardListener.loadCallback.loadTask.activity.parseint(map.get("coupon"));
        rewardListener.message = rewardListener.loadCallback.loadTask.activity.tostring(map.get("message"));
        rewardListener.rewardGranted = true;
    }
}
