/*
 * When a dislike reason is chosen, removes holder.expressView from its parent on the activity's UI
 * thread, calls closeCallback.onClose and destroys the express ad. Cancel and show do nothing.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import listener.BannerCallback;

public class TtDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    @Override
    public void onSelected(int i, String s, boolean b) {
        // Android views may only be changed on the UI thread, so all of the close work is posted
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view with no parent is left alone, and close still goes ahead.
                if (holder.expressView.getParent() != null) {
                    ((ViewGroup) holder.expressView.getParent()).removeView(holder.expressView);
                }
                closeCallback.onClose();
                expressAd.destroy();
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }

    public final CsjAdLoader holder;
    public final Activity activity;
    public final BannerCallback closeCallback;
    public final TTNativeExpressAd expressAd;

    public TtDislikeCallback(CsjAdLoader holder, Activity activity,
                              BannerCallback closeCallback, TTNativeExpressAd expressAd) {
        this.holder = holder;
        this.activity = activity;
        this.closeCallback = closeCallback;
        this.expressAd = expressAd;
    }
}
