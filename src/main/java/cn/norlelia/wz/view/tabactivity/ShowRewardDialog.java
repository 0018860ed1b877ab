/*
 * Receives the reward ad result for a ticket task, refreshes user data and the task list, then
 * shows the reward dialog. Dismissing that dialog resumes the activity.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import app.ad.RewardVideoManager;

import cn.norlelia.wz.view.dialog.RewardDialog;

class ShowRewardDialog extends RewardVideoManager.RewardCallback {
    final ArrayMap params;
    final RequestTicketReward requestTicket;
    ShowRewardDialog(final RequestTicketReward requestTicket, final ArrayMap<String, Object> params) {
        this.requestTicket = requestTicket;
        this.params = params;
    }
    @Override
    public void onResult(final ArrayMap<String, Object> map) {
        requestTicket.activity.updateuser(); requestTicket.activity.refreshTaskList();
        // The "double" value comes from the earlier ticket reply, while reward and redbag come
        // from the ad result map.
        RewardDialog.getInstance().show(requestTicket.activity.mActivity, requestTicket.activity.parseint(params.get("double")),
                requestTicket.activity.parseint(map.get("reward")), 0, Float.parseFloat(requestTicket.activity.tostring(map.get("redbag"))), "", "", new ResumeAfterRewardDialog(this));
    }
}
