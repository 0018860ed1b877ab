package cn.norlelia.wz.view.tabactivity;

import g1.HttpCallback;

/**
 * The answer to a download-and-use task's request (tasks 30 and 31). Its dialog, which leads to
 * DownloadTicketCallback, is not written yet (see the README).
 */
class VideoDownloadTask extends HttpCallback {
    final TabTaskAcitivity activity;

    VideoDownloadTask(final TabTaskAcitivity activity) {
        this.activity = activity;
    }
}
