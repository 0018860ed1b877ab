/*
 * Stand-in for the yt ad SDK: an express ad's render and events.
 */
package yt;

import android.view.View;

public interface ExpressAdListener {
    void onRenderSuccess(View view);

    void onRenderFail(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
