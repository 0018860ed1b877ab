package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import g1.HttpCallback;

/**
 * Opens the trial video dialog for the task id fixed at construction.
 */
class DelegateToIndexHandler extends HttpCallback {
    final TabTaskAcitivity activity;
    final int taskId;
    DelegateToIndexHandler(final TabTaskAcitivity activity, final int taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        // The response map is passed on unchanged.
        activity.showTrialVideoDialog(taskId, map);
    }
}
