/*
 * Stand-in for the yt ad SDK: a loader of an activity's ads, which shows what it loaded and takes
 * its bid notices (they only log). An interstitial load answers on the main looper with an ad at
 * the eCPM of standin.ecpm.yt, or onError "no fill" when it is 0; a show puts the stand-in
 * placeholder over the activity (show, a click when it is clicked, dismiss).
 */
package sdk;

import android.app.Activity;
import android.util.Log;
import app.ad.model.AdSourceType;
import app.ad.model.Currency;
import app.ad.model.FailureReason;
import standin.sdk.StandinFill;
import yt.YtAd;
import yt.YtAdInteractionListener;
import yt.YtAdLoadListener;
import yt.YtAdSlot;

public class BiddingAdapter {
    private YtAdInteractionListener interaction;

    public BiddingAdapter(Activity activity) {
    }

    public void loadInterstitial(YtAdSlot slot, YtAdLoadListener listener) {
        listener.onLoadStart();
        int ecpm = StandinFill.ecpm("yt");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(30001, "no fill");
                return;
            }
            YtAd ad = new YtAd(String.valueOf(ecpm)) {
                @Override
                public void setInteractionListener(YtAdInteractionListener l) {
                    interaction = l;
                }
            };
            listener.onAdLoaded(ad);
        });
    }

    public void show(Activity activity) {
        if (interaction != null) {
            YtAdInteractionListener l = interaction;
            StandinFill.showInterstitial(activity, l::onAdShow, l::onAdClick, l::onAdDismiss);
        }
    }

    public void sendBidResult(int price, Currency currency, AdSourceType source, FailureReason reason, Object extra) {
        Log.i("standin", "BiddingAdapter.sendBidResult " + price + " " + reason);
    }

    public void sendBidPrice(int price, Currency currency, AdSourceType source, Object extra) {
        Log.i("standin", "BiddingAdapter.sendBidPrice " + price);
    }
}
