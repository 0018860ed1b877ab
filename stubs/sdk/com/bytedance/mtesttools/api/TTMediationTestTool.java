/*
 * Stand-in for Pangle's mediation test tools: launching them only logs.
 */
package com.bytedance.mtesttools.api;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

public class TTMediationTestTool {
    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }

    public static void launchTestTools(Context context, ImageCallBack callBack) {
        Log.i("standin", "TTMediationTestTool.launchTestTools");
    }
}
