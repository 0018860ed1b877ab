/*
 * Stand-in for the yt ad SDK: an ad loader, which shows what it loaded, and the bid notices of its
 * loaded ad, which only log. A feed ad load answers on the main looper with one express ad at the
 * eCPM of standin.ecpm.yt, or onError "no fill" when it is 0; an interstitial load answers likewise
 * with an ad, and a show puts the stand-in placeholder over the activity (show, a click when it is
 * clicked, dismiss).
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import app.ad.model.AdSourceType;
import app.ad.model.Currency;
import app.ad.model.FailureReason;
import java.util.Collections;
import standin.sdk.StandinFill;
import yt.AdLoadListener;
import yt.ExpressAd;
import yt.YtAd;
import yt.YtAdInteractionListener;
import yt.YtAdLoadListener;
import yt.YtAdSlot;
import ytsdk.AdSlot2;

public class BiddingAdapter {
    private final Context context;
    private YtAdInteractionListener interaction;

    public BiddingAdapter(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot2 slot, Object options, AdLoadListener listener) {
        int ecpm = StandinFill.ecpm("yt");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(90001, "no fill");
            } else {
                listener.onAdLoaded(Collections.singletonList(new ExpressAd(context, ecpm)));
            }
            listener.onFinish();
        });
    }

    public void loadInterstitial(YtAdSlot slot, YtAdLoadListener listener) {
        listener.onLoadStart();
        StandinFill.load("yt", () -> listener.onError(30001, "no fill"), ecpm -> {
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
