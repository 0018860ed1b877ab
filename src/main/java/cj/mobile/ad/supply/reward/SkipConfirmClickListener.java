/*
 * Opens the skip confirmation over SupplyVideoActivity and pauses the video while it is up.
 */
package cj.mobile.ad.supply.reward;

import android.view.View;

import dialog.SkipConfirmDialog;

public class SkipConfirmClickListener implements View.OnClickListener {

    public final SupplyVideoActivity activity;

    public SkipConfirmClickListener(SupplyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the seconds to the reward plus one: mTimeM 9400 gives 10.
        new SkipConfirmDialog(this.activity.context, new SkipConfirmCallback(this),
                this.activity.mTimeM / 1000 + 1).show();
        this.activity.mp.pause();
        this.activity.dialogShowing = true;
    }
}
