/*
 * Sends a successful HTTP reply to the activity's trial video dialog, using the activity's taskId
 * as read when the reply arrives.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import g1.HttpCallback;

class DelegateToFieldHandler extends HttpCallback {
    final TabTaskAcitivity activity;
    DelegateToFieldHandler(final TabTaskAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        activity.showTrialVideoDialog(activity.taskId, map);
    }
}
