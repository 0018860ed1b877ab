/*
 * Stand-in for the JD ad SDK: a splash ad's listener, implemented by the app.
 */
package com.jd.ad.sdk.splash;

import android.view.View;

public interface JADSplashListener {
    void onClick();

    void onClose();

    void onExposure();

    void onLoadFailure(int code, String message);

    void onLoadSuccess();

    void onRenderFailure(int code, String message);

    void onRenderSuccess(View view);
}
