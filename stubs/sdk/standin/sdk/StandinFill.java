/*
 * Stand-in helper shared by the ad SDK stand-ins (not an SDK class): the eCPM a stand-in network
 * fills with, the system property standin.ecpm.<tag> (default 100; 0 means no fill; below 0 the
 * network never answers, as a load that hangs), the main-looper post on which it answers, and the
 * plain placeholder view of a filled ad (the word AD on a solid colour), which reports its show when
 * it is attached to a window and its click when it is clicked.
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
