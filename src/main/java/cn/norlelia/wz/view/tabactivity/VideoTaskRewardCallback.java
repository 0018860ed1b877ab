package cn.norlelia.wz.view.tabactivity;

import app.ad.RewardVideoManager;

/**
 * The Alipay double cash's video task: once the reward video pays, the watched count is asked again.
 */
class VideoTaskRewardCallback extends RewardVideoManager.RewardCallback {
    final TabTaskAcitivity activity;

    VideoTaskRewardCallback(final TabTaskAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTidReady(String tid) {
        activity.requestWxPayCount();
    }
}
