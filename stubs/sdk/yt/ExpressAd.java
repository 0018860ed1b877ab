/*
 * Stand-in for the yt ad SDK: a loaded express ad; render() renders its view, the plain AD
 * placeholder, which reports its show when shown and its clicks.
 */
package yt;

import android.content.Context;
import android.view.View;
import ytsdk.FeedAd;
import standin.sdk.StandinFill;

public class ExpressAd extends FeedAd {
    private final Context context;
    private final int ecpm;
    private ExpressAdListener listener;

    public ExpressAd(Context context, int ecpm) {
        this.context = context;
        this.ecpm = ecpm;
    }

    public String getECPM() {
        return String.valueOf(ecpm);
    }

    public void setInteractionListener(ExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        View view = StandinFill.adView(context);
        StandinFill.watch(view, listener::onAdShow, listener::onAdClick);
        listener.onRenderSuccess(view);
    }
}
