/*
 * Dislike callback for a native express ad. When the user selects a dislike option, it passes the
 * ad's express view to the listener's onClose. Show and cancel do nothing.
 */
package ad.adapter;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import listener.ExpressListener;

public class TtDislikeCallback2 implements TTAdDislike.DislikeInteractionCallback{

    public final ExpressListener listener;
    public final TTNativeExpressAd expressAd;

    public TtDislikeCallback2(CsjAdLoader csjAdLoader, ExpressListener listener, TTNativeExpressAd expressAd) {
        this.listener = listener;
        this.expressAd = expressAd;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        listener.onClose(expressAd.getExpressAdView());
    }

    @Override
    public void onCancel() {

    }
}
