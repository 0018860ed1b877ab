/*
 * Reports a finished task video to the server once the ad supplies a tid, posting the task id with
 * the global ticket. TaskCompleteCallback then handles the reply.
 */
package cn.norlelia.wz.view.tabactivity;

import android.app.AlertDialog;

import app.ad.RewardVideoManager;

import app.util.AppHelper;

import config.AppConfig;

import g1.HttpRequest;

class TaskVideoCallback extends RewardVideoManager.RewardCallback {
    private boolean requested = false; /* 是否已经请求 */
    final AlertDialog dialog;
    final TabTaskAcitivity activity;
    final int taskId;
    TaskVideoCallback(final TabTaskAcitivity activity, final AlertDialog dialog, final int taskId) {
        this.activity = activity;
        this.dialog = dialog;
        this.taskId = taskId;
    }

    @Override
    public void onTidReady(final String tid) {
        // Later onTidReady calls on this instance return early, so one video sends at most one
        // report.
        if (requested) return; else requested = true;
        if (!activity.strempty(AppConfig.ticket)) {
            new HttpRequest(activity.mActivity, new TaskCompleteCallback(this))
                    .request("https://api.example/earn/XXlexiaochu/v1/system/videoDownIndex",
                            "id=" + taskId + "&ticket=" + AppConfig.ticket +
                                    "&tid=" + tid);
            // The ticket is already in the request body, so clearing it here stops it being sent
            // again.
            AppConfig.ticket = "";
        } else AppHelper.showToast(activity.mActivity, "请按要求完成任务");
    }
}
