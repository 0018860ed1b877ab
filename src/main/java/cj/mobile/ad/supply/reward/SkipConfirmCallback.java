/*
 * Answers the skip dialog for the SupplyVideoActivity reached through the click listener.
 */
package cj.mobile.ad.supply.reward;

import callback.RewardCallback;

import ad.adapter.RewardAdCallback;
import dialog.ConfirmCallback;

/**
 * Keeps the listener that opened the skip confirmation dialog: skipping closes the ad, keeping on
 * resumes the video.
 */
public class SkipConfirmCallback implements ConfirmCallback {

    public final SkipConfirmClickListener clickListener;

    public SkipConfirmCallback(SkipConfirmClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        SupplyVideoActivity activity = clickListener.activity;
        // Same close path as the activity's close button: notify the reward callback if one is
        // set, then finish.
        RewardCallback rewardCallback = ((RewardAdCallback) activity.adInstance).rewardCallback;
        if (rewardCallback != null) {
            rewardCallback.onClose();
        }
        activity.finish();
    }

    @Override
    public void onCancel() {
        SupplyVideoActivity activity = clickListener.activity;
        // Clearing the flag lets onResume restart playback again; resuming goes through the
        // VideoView rather than the player the listener paused.
        activity.dialogShowing = false;
        activity.mVideo.start();
    }
}
