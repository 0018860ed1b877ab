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
}
