/*
 * Stand-in for the Baidu ad SDK: the express (feed/banner) ad loader. A load answers on the main
 * looper with one ad whose eCPM level is standin.ecpm.bd, or onNoAd "no fill" when it is 0.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import standin.sdk.StandinFill;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message, ExpressResponse ad);

        void onNoAd(int code, String message, ExpressResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final Context context;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
    }

    public void loadExpressAd(ExpressAdListener listener) {
        StandinFill.load("bd", () -> listener.onNoAd(90001, "no fill", null), ecpm -> {
            listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, String.valueOf(ecpm))));
        });
    }
}
