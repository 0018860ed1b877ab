/*
 * Stand-in for the Baidu ad SDK: an express ad loader for a slot. A load answers on the main looper
 * with one ad whose eCPM level is standin.ecpm.bd, or onNoAd "no fill" when it is 0.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import standin.sdk.StandinFill;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onNoAd(int code, String msg, ExpressResponse response);

        void onLpClosed();
    }

    private final Context context;

    public BaiduNativeManager(Context context, String slot) {
        this.context = context;
    }

    public void loadExpressAd(ExpressAdListener listener) {
        int ecpm = StandinFill.ecpm("bd");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onNoAd(3040001, "no fill", null);
            } else {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, ecpm)));
            }
        });
    }
}
