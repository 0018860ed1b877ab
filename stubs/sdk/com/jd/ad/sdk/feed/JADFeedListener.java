/*
 * Stand-in for the JD ad SDK: a feed ad's load, render and events.
 */
package com.jd.ad.sdk.feed;

import android.view.View;

public interface JADFeedListener {
    void onLoadFailure(int code, String msg);

    void onLoadSuccess();

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String msg);

    void onExposure();

    void onClick();

    void onClose();
}
