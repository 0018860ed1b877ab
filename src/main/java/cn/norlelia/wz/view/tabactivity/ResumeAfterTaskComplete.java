/*
 * After the reward dialog from TaskCompleteCallback is dismissed, calls onResume on the activity
 * held by its TaskVideoCallback.
 */
package cn.norlelia.wz.view.tabactivity;

import cn.norlelia.wz.view.dialog.RewardDialog;

class ResumeAfterTaskComplete extends RewardDialog.RewardDialogCallback {
    final TaskCompleteCallback completeCallback;
    ResumeAfterTaskComplete(final TaskCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }
    @Override
    public void onDismissed() { completeCallback.taskVideo.activity.onResume(); }
}
