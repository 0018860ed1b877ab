/*
 * Handles the reward ad callback for an install-and-try task. Once the ad supplies a tid, it stops
 * listening for package installs, measures how long the captured package ran and reports that to
 * the server. DownloadRewardCallback handles the server's reply. Session state lives in static
 * TabTaskAcitivity fields shared with DownloadTicketCallback and DownloadRewardCallback.
 */
package cn.norlelia.wz.view.tabactivity;

import app.ad.RewardVideoManager;

import app.util.AppHelper;

import g1.HttpRequest;

class DownloadResultCallback extends RewardVideoManager.RewardCallback {
    final DownloadTicketCallback ticketCallback;
    DownloadResultCallback(final DownloadTicketCallback ticketCallback) {
        this.ticketCallback = ticketCallback;
    }

    @Override
    public void onTidReady(String tid) {
        TabTaskAcitivity.taskSessionId = tid;
        // Unregister before branching so the receiver is released whether or not a package was
        // captured.
        if (ticketCallback.task.activity.packageReceiver != null) {
            ticketCallback.task.activity.mActivity
                    .unregisterReceiver(ticketCallback.task.activity.packageReceiver);
            ticketCallback.task.activity.packageReceiver = null;
        }
        if (ticketCallback.task.activity.strempty(TabTaskAcitivity.installedPackage)) {
            AppHelper.showToast(ticketCallback.task.activity.mActivity, "请按要求完成任务");
        } else {
            // Task type 31 measures up to now; other types use what queryForegroundTime returns
            // for the package. For example, startTime 1000 and endTime 61000 send t=60000.
            long endTime = ticketCallback.task.activity.taskType == 31 ?
                    System.currentTimeMillis() :
                    ticketCallback.task.activity.queryForegroundTime(TabTaskAcitivity.installedPackage);
            TabTaskAcitivity.accumulatedTime = (endTime - TabTaskAcitivity.startTime);
            new HttpRequest(ticketCallback.task.activity.mActivity, new DownloadRewardCallback(this)).request(
                    "https://api.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" +
                            ticketCallback.task.activity.taskType + "&ticket=" + TabTaskAcitivity.sessionTicket + "&t=" +
                            TabTaskAcitivity.accumulatedTime + "&tid=" + tid, null
            );
        }
    }
}
