package videocache;

import android.content.Context;

/** Hands out the one VideoCache of the process. */
public class VideoCacheProvider {
    private static VideoCache cache;

    public static synchronized VideoCache get(Context context) {
        if (cache == null) {
            cache = new VideoCache();
        }
        return cache;
    }
}
