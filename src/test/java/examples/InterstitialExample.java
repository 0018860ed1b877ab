package examples;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ad.mobile.InterstitialManager;
import cn.norlelia.wz.Looping;
import core.AdConfig;
import standin.StandinServer;

/**
 * The CJ interstitial example (not a test): mvn -q test -Dtest=InterstitialExample [-Dposition=<position>]
 * [-Dstandin.ecpm.<tag>=<eCPM>]. The app's start initialises the CJ SDK against the stand-in ad
 * server; the example loads the position (in-2001 by default) with InterstitialManager, shows the
 * winner on an activity, clicks the ad, and prints each callback and what the server saw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialExample {
    private static StandinServer server;

    /** Before the application is created, so that its SDK start reaches the stand-in server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() {
        Looping.until(() -> AdConfig.initState == 2 && AdConfig.tkInit && AdConfig.sigInit && AdConfig.qmInit && AdConfig.syInit);
        System.out.println("init: CJ SDK ready, app key " + AdConfig.appKey);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager manager = new InterstitialManager();
        Looping.Events events = new Looping.Events(true);
        String pos = System.getProperty("position", "in-2001");
        manager.load(activity, pos, events);
        System.out.println("load " + pos);
        Looping.until(() -> !events.isEmpty());
        System.out.println("isReady " + manager.isReady() + ", winner " + manager.platform + ", getBestPrice " + manager.getBestPrice());
        if (manager.isReady()) {
            manager.show(activity);
            // The stand-in networks put a clickable placeholder over the activity; the own ("sup")
            // material shows in a dialog: its image, then its close label.
            View ad = Looping.find(activity.getWindow().getDecorView(), "AD");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (ad != null) {
                ad.performClick();
            } else if (dialog != null) {
                ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                System.out.println("image: " + Looping.picture((ImageView) frame.getChildAt(0)));
                frame.getChildAt(0).performClick();
                frame.getChildAt(1).performClick();
            }
            Looping.until(() -> events.contains("close"));
        }
        manager.releaseAds();
        System.out.println("server saw: " + server.adReports);
    }
}
