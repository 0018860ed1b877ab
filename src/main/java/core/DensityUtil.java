package core;

import android.content.Context;
import android.os.Build;

import util.StringUtil;

/** Device checks and the reward token encoder of the CJ ad SDK. */
public class DensityUtil {
    /** True on an emulator, judged from the build's fingerprint, model, maker and hardware. */
    public static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator") || model.contains("google_sdk")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }

    /** dp to px on the context's screen. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px to dp on the context's screen. */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The token handed to the app for a reward: the MD5 of the text. */
    public static String encode(String text) {
        return StringUtil.digest(new StringBuilder(text));
    }
}
