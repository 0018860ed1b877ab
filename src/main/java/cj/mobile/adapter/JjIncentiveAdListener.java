package cj.mobile.adapter;

import android.content.Context;

import com.jajepay.open.AdManager;

import callback.RewardCallback;

import core.AdCallback;

/**
 * Rewarded ad listener built with the platform code, placement id, request id and reward callback.
 */
public class JjIncentiveAdListener implements AdManager.IncentiveAdListener {


    public JjIncentiveAdListener(JjAdapter adapter, String platform, String cjPosId, AdCallback listener,
                                 final Context context, final String requestId, RewardCallback callback) {

    }
}
