/*
 * Stand-in for the Tencent GDT ad SDK: a loaded express ad's view, the plain AD placeholder; it
 * renders at once, and reports its exposure when shown and its clicks.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import standin.sdk.StandinFill;

public class NativeExpressADView extends FrameLayout {
    private final int ecpm;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, int ecpm, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ecpm = ecpm;
        this.listener = listener;
        addView(StandinFill.adView(context));
        StandinFill.watch(this, () -> listener.onADExposure(this), () -> listener.onADClicked(this));
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        Log.i("standin", "NativeExpressADView.destroy");
    }
}
