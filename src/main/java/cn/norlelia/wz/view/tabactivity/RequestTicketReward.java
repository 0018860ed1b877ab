/*
 * Turns a successful reply into a reward ad request for slot 9 carrying the reply's ticket. The
 * full reply goes to ShowRewardDialog, which later reads its "double" value.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import app.ad.RewardVideoManager;

import g1.HttpCallback;

class RequestTicketReward extends HttpCallback {
    final TabTaskAcitivity activity;
    RequestTicketReward(final TabTaskAcitivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        RewardVideoManager.getInstance().requestRewardAd(activity.mActivity, 9, activity.tostring(map.get("ticket")), new ShowRewardDialog(this, map));
    }
}
