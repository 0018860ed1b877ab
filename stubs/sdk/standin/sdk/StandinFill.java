/*
 * Stand-in helper shared by the ad SDK stand-ins (not an SDK class): the eCPM a stand-in network
 * fills with, the system property standin.ecpm.<tag> (default 100; 0 means no fill; below 0 the
 * network never answers, as a load that hangs), the main-looper post on which it answers,
 * and a shown ad's placeholder view (a solid colour with the word AD) and its timed close.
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
    private StandinFill() {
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

    /** A stand-in ad's view: a solid colour with the word AD. */
    public static View adView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        return view;
    }

    /** Posts a shown ad's close, after the given seconds on screen. */
    public static void closeAfter(int seconds, Runnable close) {
        new Handler(Looper.getMainLooper()).postDelayed(close, seconds * 1000L);
    }
}
