/*
 * When the voice-ad reward dialog closes, calls onResume on the activity reached through
 * VoiceAdRewardListener, VoiceAdLoadCallback and LoadVoiceAdTask.
 */
package cn.norlelia.wz.view.tabactivity;

import cn.norlelia.wz.view.dialog.RewardDialog;

class ResumeAfterVoiceAd extends RewardDialog.RewardDialogCallback {
    final VoiceAdRewardListener rewardListener;
    ResumeAfterVoiceAd(final VoiceAdRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onDismissed() {
        rewardListener.loadCallback.loadTask.activity.onResume();
    }
}
