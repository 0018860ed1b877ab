/*
 * Handles the server's reply to a watched task video. It closes the waiting dialog when one was
 * supplied, refreshes the task list and shows the coin reward with a zero redbag amount.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import cn.norlelia.wz.view.dialog.RewardDialog;

import g1.HttpCallback;

class TaskCompleteCallback extends HttpCallback {
    final TaskVideoCallback taskVideo;
    TaskCompleteCallback(final TaskVideoCallback taskVideoCallback) {
        taskVideo = taskVideoCallback;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        if (taskVideo.dialog != null) taskVideo.dialog.dismiss();
        taskVideo.activity.refreshTaskList(); RewardDialog.getInstance()
                .show(taskVideo.activity.mActivity, 0, taskVideo.activity.parseint(map.get("coin")),
                        0, 0, "", "完成任务", new ResumeAfterTaskComplete(this));
    }
}
