/*
 * Resumes the task activity when the download-task reward dialog closes, reaching it through the
 * DownloadRewardCallback, DownloadResultCallback and DownloadTicketCallback chain.
 */
package cn.norlelia.wz.view.tabactivity;

import cn.norlelia.wz.view.dialog.RewardDialog;

class ResumeAfterDownloadReward extends RewardDialog.RewardDialogCallback {
    final DownloadRewardCallback rewardCallback;

    ResumeAfterDownloadReward(final DownloadRewardCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void onDismissed() {
        rewardCallback.resultCallback.ticketCallback.task.activity.onResume();
    }
}
