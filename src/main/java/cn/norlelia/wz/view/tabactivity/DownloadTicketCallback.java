/*
 * Starts the reward ad flow once the server issues a ticket. It stores the ticket statically,
 * makes sure one package-added receiver is registered, and requests a reward ad whose result goes
 * to DownloadResultCallback.
 */
package cn.norlelia.wz.view.tabactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;

import app.ad.RewardVideoManager;

import g1.HttpCallback;

class DownloadTicketCallback extends HttpCallback {
    final VideoDownloadTask task;
    final AlertDialog dialog;

    DownloadTicketCallback(final VideoDownloadTask task, final AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }
        @Override
        public void onSuccess(ArrayMap<String, Object> map) {
            TabTaskAcitivity.sessionTicket = task.activity.tostring(map.get("ticket"));
            // The null check prevents a second registration; DownloadResultCallback unregisters
            // the receiver and sets it back to null.
            if (task.activity.packageReceiver == null) {
                task.activity.packageReceiver = task.activity.new PackageAddedReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addDataScheme("package");
                task.activity.mActivity.registerReceiver(task.activity.packageReceiver, filter);
            }
            // Task type 31 uses ad slot 30; every other type uses slot 29.
            RewardVideoManager.getInstance().requestRewardAd(task.activity.mActivity, task.activity.taskType == 31 ? 30 : 29, "", new DownloadResultCallback(this));
        }
}
