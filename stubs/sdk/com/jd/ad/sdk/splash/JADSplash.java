/*
 * Stand-in for the JD ad SDK: a splash ad. A load answers on the main looper with a fill at the eCPM
 * of standin.ecpm.jd, loaded and rendered into a placeholder view, or onLoadFailure "no fill" when it
 * is 0; the view reports its exposure once attached and closes after 5 s.
 */
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class JADSplash {
    private final Context context;
    private JADExtra extra;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
    }

    public void loadAd(JADSplashListener listener) {
        int ecpm = StandinFill.ecpm("jd");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onLoadFailure(30001, "no fill");
                return;
            }
            extra = new JADExtra(ecpm);
            listener.onLoadSuccess();
            View view = StandinView.create(context, Color.rgb(93, 64, 55), () -> {
                listener.onExposure();
                StandinFill.closeAfter(5, listener::onClose);
            }, null, null);
            listener.onRenderSuccess(view);
        });
    }

    public JADExtra getJADExtra() {
        return extra;
    }
}
