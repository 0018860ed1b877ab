/*
 * Stand-in for the JD ad SDK: a feed ad. A load answers on the main looper, at the eCPM of
 * standin.ecpm.jd, with a loaded and rendered ad whose view is the plain AD placeholder (which
 * reports its exposure when shown and its clicks), or onLoadFailure "no fill" when it is 0; destroy
 * only logs.
 */
package com.jd.ad.sdk.feed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import standin.sdk.StandinFill;

public class JADFeed {
    private final Context context;
    private JADExtra extra;

    public JADFeed(Context context, JADSlot slot) {
        this.context = context;
    }

    public void loadAd(JADFeedListener listener) {
        int ecpm = StandinFill.ecpm("jd");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onLoadFailure(60001, "no fill");
                return;
            }
            extra = new JADExtra(ecpm);
            listener.onLoadSuccess();
            View view = StandinFill.adView(context);
            StandinFill.watch(view, listener::onExposure, listener::onClick);
            listener.onRenderSuccess(view);
        });
    }

    public JADExtra getExtra() {
        return extra;
    }

    public void destroy() {
        Log.i("standin", "JADFeed.destroy");
    }
}
