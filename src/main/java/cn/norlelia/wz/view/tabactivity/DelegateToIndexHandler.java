package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import g1.HttpCallback;

/**
 * Opens the trial video dialog for the index fixed at construction.
 */
class DelegateToIndexHandler extends HttpCallback {
    final TabTaskAcitivity activity;
    final int index;
    DelegateToIndexHandler(final TabTaskAcitivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        // The response map is passed on unchanged.
        activity.showTrialVideoDialog(index, map);
    }
}
