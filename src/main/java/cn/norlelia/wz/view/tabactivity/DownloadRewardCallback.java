/*
 * Processes the server's reply to a usage report. It first closes the ticket dialog, then either
 * shows the step dialog or finishes the task, clears session state and shows the reward.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import cn.norlelia.wz.view.dialog.RewardDialog;

import g1.HttpCallback;

class DownloadRewardCallback extends HttpCallback {
    final DownloadResultCallback resultCallback;
    DownloadRewardCallback(final DownloadResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        resultCallback.ticketCallback.dialog.dismiss();
        // A reply with a "time" key takes the step-dialog path and leaves the static session
        // fields untouched for a later report.
        if (map.containsKey("time")) {
            resultCallback.ticketCallback.task.activity.showTrialStepDialog(resultCallback.ticketCallback.task.activity.parseint(map.get("time")));
        } else {
            if (resultCallback.ticketCallback.task.activity.stepDialog != null) {
                resultCallback.ticketCallback.task.activity.stepDialog.dismiss();
                resultCallback.ticketCallback.task.activity.stepDialog = null;
            }
            // Clear the static session fields so the next task does not reuse this ticket, tid,
            // start time or package.
            TabTaskAcitivity.startTime = 0L; TabTaskAcitivity.sessionTicket = ""; TabTaskAcitivity.taskSessionId = ""; TabTaskAcitivity.installedPackage = "";
            RewardDialog.getInstance().show(
                    resultCallback.ticketCallback.task.activity.mActivity,
                    0, resultCallback.ticketCallback.task.activity.parseint(map.get("coin")),
                    0, Float.parseFloat(resultCallback.ticketCallback.task.activity.tostring(map.get("redbag"))),
                    "", "完成任务", new ResumeAfterDownloadReward(this)
            );
        }
    }
}
