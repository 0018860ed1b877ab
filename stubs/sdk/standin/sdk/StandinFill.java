/*
 * Stand-in helper shared by the ad SDK stand-ins (not an SDK class): the eCPM a stand-in network
 * fills with, the system property standin.ecpm.<tag> (default 100; 0 means no fill; below 0 the
 * network never answers, as a load that hangs), and the main-looper post on which it answers. A
 * filled ad's placeholder view comes from StandinView. Also the placeholder an interstitial shows,
 * and a shown ad's timed close. A run or test may set standin.click.<tag>: a show of that network's
 * video then reports the user's tap on the ad (as on a download ad) and holds the rest of the show,
 * as while the user is off with the advertised app, until finishShow() (the user back at the ad).
 */
package standin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.function.IntConsumer;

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

    /**
     * A load's answer on the main looper at the network's eCPM: noFill when it is 0, else filled with
     * it; none when the network is set never to answer.
     */
    public static void load(String tag, Runnable noFill, IntConsumer filled) {
        int ecpm = ecpm(tag);
        post(ecpm, () -> {
            if (ecpm == 0) {
                noFill.run();
            } else {
                filled.accept(ecpm);
            }
        });
    }

    /**
     * Shows an interstitial: a full-screen StandinView placeholder (green, the word AD) over the
     * activity, then show; a click on it runs click; on the main looper's next turn it goes and close
     * runs. Without an activity there is no placeholder to click.
     */
    public static void showInterstitial(Activity activity, Runnable show, Runnable click, Runnable close) {
        View view = null;
        ViewGroup root = activity == null ? null : activity.findViewById(android.R.id.content);
        if (root != null) {
            view = StandinView.create(activity, 0xff2e7d32, null, click, null);
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        show.run();
        View shown = view;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown != null) {
                root.removeView(shown);
            }
            close.run();
        });
    }

    /** Posts a shown ad's close, after the given seconds on screen. */
    public static void closeAfter(int seconds, Runnable close) {
        new Handler(Looper.getMainLooper()).postDelayed(close, seconds * 1000L);
    }
}
