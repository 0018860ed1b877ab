/*
 * Bridges a reward-video result back to the red-envelope list: whether the ad reports its ready
 * callback or is cancelled, it claims the reward for the group whose id sits at the stored list
 * index.
 */
package cn.norlelia.wz.view.activity;

import android.util.ArrayMap;

import java.util.List;

import app.ad.RewardVideoManager;

class AdItemCallback extends RewardVideoManager.RewardCallback {
    final HongBaoListCallback listCallback;
    final List<ArrayMap<String, Object>> list;
    final int idx;
    AdItemCallback(HongBaoListCallback callback, List<ArrayMap<String, Object>> list, int idx) { listCallback = callback; this.list = list; this.idx = idx; }

    @Override public void onTidReady(String s) { listCallback.owner.claimGroupReward(listCallback.owner.parseint(list.get(idx).get("id"))); }
    @Override public void onCancelled() { listCallback.owner.claimGroupReward(listCallback.owner.parseint(list.get(idx).get("id"))); }
}
