/*
 * Stand-in for the Pangle (CSJ) ad SDK: a loaded ad's mediation state: ready until destroyed, its
 * best and shown price (standin.ecpm.csj), a template ad with a dislike.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

import android.util.Log;

import standin.sdk.StandinFill;

public class MediationManager {
    private boolean destroyed;

    public MediationAdEcpmInfo getBestEcpm() {
        return new MediationAdEcpmInfo(String.valueOf(StandinFill.ecpm("csj")));
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return getBestEcpm();
    }

    public boolean isReady() {
        return !destroyed;
    }

    public boolean isExpress() {
        return true;
    }

    public boolean hasDislike() {
        return true;
    }

    public void destroy() {
        destroyed = true;
        Log.i("standin", "MediationManager.destroy");
    }
}
