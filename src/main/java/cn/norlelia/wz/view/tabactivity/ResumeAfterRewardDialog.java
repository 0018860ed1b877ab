/*
 * Calls the activity's onResume when the reward dialog opened by ShowRewardDialog is dismissed,
 * reaching the activity through its RequestTicketReward.
 */
package cn.norlelia.wz.view.tabactivity;

import cn.norlelia.wz.view.dialog.RewardDialog;

class ResumeAfterRewardDialog extends RewardDialog.RewardDialogCallback {
    final ShowRewardDialog showReward;
    ResumeAfterRewardDialog(final ShowRewardDialog showReward) {
        this.showReward = showReward;
    }
    @Override
    public void onDismissed() { showReward.requestTicket.activity.onResume(); }
}
