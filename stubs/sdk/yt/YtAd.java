/*
 * Stand-in for the yt ad SDK: a loaded ad: its eCPM; the loader that shows it takes the listener of
 * its show.
 */
package yt;

import android.util.Log;

public class YtAd {
    private final String ecpm;

    public YtAd(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getECPM() {
        return ecpm;
    }

    public void setInteractionListener(YtAdInteractionListener listener) {
    }

    public void destroy() {
        Log.i("standin", "YtAd.destroy");
    }
}
