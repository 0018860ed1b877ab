/*
 * Callback contract that adds an ad-ready notification to the base listener.
 */
package ad;

import com.alliance.ssp.ad.api.SspAd;

import common.AdBaseListener;

public interface SspAdListener extends AdBaseListener {
    void onAdReady(SspAd ad);
}
