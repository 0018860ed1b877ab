/*
 * Stand-in helper shared by the ad SDK stand-ins (not an SDK class): the eCPM a stand-in network
 * fills with, the system property standin.ecpm.<tag> (default 100; 0 means no fill; below 0 the
 * network never answers, as a load that hangs), the main-looper post on which it answers, and the
 * plain placeholder view of a filled ad (the word AD on a solid colour), which reports its show when
 * it is attached to a window and its click when it is clicked. A run or test may set
 * standin.click.<tag>: a show of that network's video then reports the user's tap on the ad (as on a
 * download ad) and holds the rest of the show, as while the user is off with the advertised app,
 * until finishShow() (the user back at the ad).
 */
package standin.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandinFill {
    private static Runnable heldShow;

    private StandinFill() {
    }

    public static boolean clicks(String tag) {
        return Boolean.getBoolean("standin.click." + tag);
    }

    /** Keeps the rest of a clicked ad's show until finishShow(). */
    public static synchronized void holdShow(Runnable rest) {
        heldShow = rest;
    }

    /** For a run or test: the user is back at the held ad, whose show goes on on the main looper. */
    public static synchronized void finishShow() {
        if (heldShow != null) {
            new Handler(Looper.getMainLooper()).post(heldShow);
            heldShow = null;
        }
    }

    public static int ecpm(String tag) {
        return Integer.getInteger("standin.ecpm." + tag, 100);
    }

    /** Posts a load's answer to the main looper, unless the network is set never to answer. */
    public static void post(int ecpm, Runnable answer) {
        if (ecpm >= 0) {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    /** A filled ad's placeholder view: the word AD in white on orange. */
    public static View adView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 120, 0));
        view.setMinimumHeight(120);
        return view;
    }

    /** Runs shown when the view is attached to a window (the ad is on screen) and clicked on its clicks. */
    public static void watch(View view, Runnable shown, Runnable clicked) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> clicked.run());
    }
}
