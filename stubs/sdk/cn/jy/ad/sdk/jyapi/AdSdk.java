/*
 * Stand-in for the JY (cn.jy) ad SDK: init keeps the config; start reports success.
 */
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.util.Log;
import cn.jy.ad.sdk.model.JyConfig;

public class AdSdk {
    private static JyConfig config;

    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static class AdManager {
        public String getSdkVersion() {
            return "standin-1.0";
        }

        public JyAdNative createAdNative(Context context) {
            return new JyAdNative(context);
        }
    }

    public static void init(Context context, JyConfig jyConfig) {
        config = jyConfig;
        Log.i("standin", "AdSdk.init " + jyConfig.appId);
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.onFail(1, "not initialised");
        } else {
            callback.onSuccess();
        }
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }
}
