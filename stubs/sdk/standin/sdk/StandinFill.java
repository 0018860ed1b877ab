/*
 * Stand-in helper shared by the ad SDK stand-ins (not an SDK class): the eCPM a stand-in network
 * fills with, the system property standin.ecpm.<tag> (default 100; 0 means no fill; below 0 the
 * network never answers, as a load that hangs), and the main-looper post on which it answers. A
 * filled ad's placeholder view comes from StandinView.
 */
package standin.sdk;

import android.os.Handler;
import android.os.Looper;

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
}
