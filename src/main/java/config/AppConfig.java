package config;

import android.util.ArrayMap;

/** The app's process-wide state. */
public class AppConfig {
    /** The user's fields as the user-info request answers them; set by BaseActivity.updateuser. */
    public static ArrayMap<String, Object> userInfo;
    /** Whether the back end knows the user: set when the user-info request answers. */
    public static boolean isLogin;
    /** The state of the last WeChat authorisation request. */
    public static String wxAuthState;
    /** The task centre's last list (zhuanIndex's answer). */
    public static ArrayMap<String, Object> taskData;
    /** The ticket of the video task whose dialog is open; its reward report carries it. */
    public static String ticket;
    public static String oaid, imei;
    /** The app's link scheme: JD's authorisation comes back to the withdrawal page on it. */
    public static String scheme = "shuashua";
    /** JD Finance's package, which the JD withdrawal pays into. */
    public static String jdFinanceApp = "com.jd.jrapp";
    /** The risk report's device token and the app's channel; empty until a part of the app sets them. */
    public static String devToken = "", channel = "";
}
