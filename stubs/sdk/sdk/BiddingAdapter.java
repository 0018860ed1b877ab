/*
 * Stand-in for the yt ad SDK: the bid notices of a loaded ad; they only log.
 */
package sdk;

import android.util.Log;
import app.ad.model.AdSourceType;
import app.ad.model.Currency;
import app.ad.model.FailureReason;

public class BiddingAdapter {
    public void sendBidResult(int price, Currency currency, AdSourceType source, FailureReason reason, Object extra) {
        Log.i("standin", "BiddingAdapter.sendBidResult " + price + " " + reason);
    }

    public void sendBidPrice(int price, Currency currency, AdSourceType source, Object extra) {
        Log.i("standin", "BiddingAdapter.sendBidPrice " + price);
    }
}
