/*
 * Stand-in for the JD ad SDK: a splash ad. A load answers on the main looper with a fill at the eCPM
 * of standin.ecpm.jd, loaded and rendered into a placeholder view, or onLoadFailure "no fill" when it
 * is 0; the view reports its exposure once attached and closes after 5 s.
 */
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.view.View;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import standin.sdk.StandinFill;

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
            View view = StandinFill.adView(context);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onExposure();
                    StandinFill.closeAfter(5, listener::onClose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(view);
        });
    }

    public JADExtra getJADExtra() {
        return extra;
    }
}
