package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** App-wide helpers: toasts, the loading dialog, installed apps and the WeChat API. */
public class AppHelper {
    private static Dialog loading;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLoading(Context context) {
        hideLoading();
        loading = new Dialog(context);
        loading.setContentView(new ProgressBar(context));
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    /** Whether the text is null, empty or "null" (as String.valueOf writes a missing value). */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty() || text.equals("null");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the installed app's launcher screen; nothing when it has none. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Whether QQ (isQQ) or WeChat is installed; when not, shows the tip. */
    public static boolean checkAppInstalled(Context context, boolean isQQ, String tip) {
        if (isAppInstalled(context, isQQ ? "com.tencent.mobileqq" : "com.tencent.mm")) {
            return true;
        }
        showToast(context, tip);
        return false;
    }

    public static IWXAPI getWxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "");
    }
}
