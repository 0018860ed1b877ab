package cj.mobile.ad.supply.reward;

import dialog.ConfirmCallback;

/**
 * Keeps the listener that opened the skip confirmation dialog.
 */
public class SkipConfirmCallback implements ConfirmCallback {

    public final SkipConfirmClickListener clickListener;

    public SkipConfirmCallback(SkipConfirmClickListener clickListener) {

        this.clickListener = clickListener;
    }
}
