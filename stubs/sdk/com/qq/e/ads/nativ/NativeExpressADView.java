/*
 * Stand-in for the Tencent GDT ad SDK: a loaded express ad's view, a blue AD placeholder; it
 * renders at once, and reports its exposure when shown and its clicks.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import standin.sdk.StandinView;

public class NativeExpressADView extends FrameLayout {
    private final int ecpm;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, int ecpm, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ecpm = ecpm;
        this.listener = listener;
        addView(StandinView.create(context, Color.rgb(21, 101, 192), () -> listener.onADExposure(this),
                () -> listener.onADClicked(this), null));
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
