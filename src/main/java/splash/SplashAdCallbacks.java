package splash;

/** Told when an own ("sup") splash is clicked: its click type and click data. */
public interface SplashAdCallbacks {
    void onAdAction(int action, String extra);
}
