/*
 * Stand-in for the yt ad SDK: a loaded feed ad; destroy only logs.
 */
package ytsdk;

import android.util.Log;

public class FeedAd {
    public void destroy() {
        Log.i("standin", "FeedAd.destroy");
    }
}
