package config;

import android.util.ArrayMap;

/** The app's process-wide state. */
public class AppConfig {
    /** The user's fields as the user-info request answers them; set by BaseActivity.updateuser. */
    public static ArrayMap<String, Object> userInfo;
    public static boolean isLogin;
    /** The state of the last WeChat authorisation request. */
    public static String wxAuthState;
}
