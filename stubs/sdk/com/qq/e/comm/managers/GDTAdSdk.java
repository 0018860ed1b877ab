/*
 * Stand-in for the Tencent GDT ad SDK: initWithoutStart keeps the app id; start reports success.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
        Log.i("standin", "GDTAdSdk.initWithoutStart " + id);
    }

    public static void start(OnStartListener listener) {
        if (appId == null) {
            listener.onStartFailed(new IllegalStateException("not initialised"));
        } else {
            listener.onStartSuccess();
        }
    }
}
