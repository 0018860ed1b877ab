package cn.norlelia.wz.view.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ad.mobile.AdSdkManager;
import callback.InitCallback;
import com.chuging.shuashua.R;
import log.AdLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's Application: keeps the application context, the activity in front and the screens open. */
public class CustomApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static Context context;
    private static Activity activity;
    private final List<Activity> running = new CopyOnWriteArrayList<>();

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

    /** Whether a screen of that class is open (created and not yet destroyed). */
    public boolean isActivityRunning(Class<?> type) {
        for (Activity a : running) {
            if (a.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    /** Opens the task centre, the launcher screen, over the screens above it. */
    public void goToTasks() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        running.add(a);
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
        running.remove(a);
    }
}
