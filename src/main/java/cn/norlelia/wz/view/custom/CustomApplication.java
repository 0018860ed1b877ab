package cn.norlelia.wz.view.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ad.mobile.AdSdkManager;
import callback.InitCallback;
import com.chuging.shuashua.R;
import log.AdLog;

/** The app's Application: keeps the application context and the activity in front. */
public class CustomApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static Context context;
    private static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
        // Starts the CJ ad SDK with the app key shipped with the app.
        AdSdkManager.init2(this, getString(R.string.cj_app_key), new InitCallback() {
            @Override
            public void success() {
                AdLog.log("CustomApplication", "ad sdk ready");
            }

            @Override
            public void fail(String message) {
                AdLog.log("CustomApplication", "ad sdk failed: " + message);
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /** The activity in front, or null when none is resumed. */
    public static Activity getActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
        activity = a;
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
