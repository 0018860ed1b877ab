/*
 * Stand-in for the JY (cn.jy) ad SDK: a loaded native express ad, handed over by the SDK.
 */
package cn.jy.ad.sdk.jyapi;

import android.view.View;
import java.util.Map;

public interface JyNativeExpress {
    interface RenderListener {
        void onRenderFail(View view, int code, String msg);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener {
        void onAdClicked();

        void onAdClose();

        void onAdShow();
    }

    void setRenderListener(RenderListener listener);

    void setAdInteractionListener(AdInteractionListener listener);

    void render();

    View getAdView();

    int getEcpm();

    void reportBiddingSuccess(Map<String, Object> info);

    void reportBiddingFail(Map<String, Object> info);
}
