/*
 * Stand-in for the Sigmob ad SDK: the loss reasons of a bid notice.
 */
package com.sigmob.windad;

public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE,
    LOSS_REASON_RETURN_ERROR
}
