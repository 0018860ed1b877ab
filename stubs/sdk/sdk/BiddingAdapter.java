/*
 * Stand-in for the yt ad SDK: an ad loader and the bid notices of its loaded ad, which only log. A
 * feed ad load answers on the main looper with one express ad at the eCPM of standin.ecpm.yt, or
 * onError "no fill" when it is 0.
 */
package sdk;

import android.content.Context;
import android.util.Log;
import app.ad.model.AdSourceType;
import app.ad.model.Currency;
import app.ad.model.FailureReason;
import java.util.Collections;
import standin.sdk.StandinFill;
import yt.AdLoadListener;
import yt.ExpressAd;
import ytsdk.AdSlot2;

public class BiddingAdapter {
    private final Context context;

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

    public void sendBidResult(int price, Currency currency, AdSourceType source, FailureReason reason, Object extra) {
        Log.i("standin", "BiddingAdapter.sendBidResult " + price + " " + reason);
    }

    public void sendBidPrice(int price, Currency currency, AdSourceType source, Object extra) {
        Log.i("standin", "BiddingAdapter.sendBidPrice " + price);
    }
}
