package callback;

import android.view.View;

/** A draw video ad's events for the app, each with the ad's view. */
public interface FendeLinCallback {
    void onShow(View view);

    void onClick(View view);

    void onVideoStart(View view);

    void onVideoPause(View view);

    void onVideoResume(View view);

    void onVideoComplete(View view);
}
