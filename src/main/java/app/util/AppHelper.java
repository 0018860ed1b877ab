package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norlelia.wz.view.custom.CustomApplication;
import config.AppConfig;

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

    /** A count as shown in the task list: from ten thousand on in 万 with one decimal (12345 is 1.2万). */
    public static String formatNumber(int number) {
        return number < 10000 ? String.valueOf(number) : String.format(java.util.Locale.ROOT, "%.1f万", number / 10000f);
    }

    /** A countdown's time left, given in milliseconds, as HH:mm:ss. */
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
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

    /** Whether JD Finance is installed; when not, shows the tip. */
    public static boolean checkJdFinanceInstalled(Context context, String tip) {
        if (isAppInstalled(context, AppConfig.jdFinanceApp)) {
            return true;
        }
        showToast(context, tip);
        return false;
    }

    /** Opens the QQ group's join link. */
    public static void joinQqGroup(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The package of the app that the back end has the user try before a withdrawal (user info's daoliu_pkg), or "". */
    public static String getDaoliuPkg(Context context) {
        Object pkg = AppConfig.userInfo == null ? null : AppConfig.userInfo.get("daoliu_pkg");
        return pkg == null ? "" : String.valueOf(pkg);
    }

    /** The app's version name, "" when unknown. */
    public static String getAppVersion() {
        Context context = CustomApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The fields every withdrawal sends about the app and the device, as a form. */
    public static String getCommonParams(Context context) {
        return "app_version=" + Uri.encode(getAppVersion()) + "&channel=" + Uri.encode(AppConfig.channel)
                + "&device_platform=android&device_brand=" + Uri.encode(Build.BRAND) + "&os_version=" + Uri.encode(Build.VERSION.RELEASE);
    }

    public static IWXAPI getWxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "");
    }
}
