/*
 * Stand-in for the JD ad SDK: a feed ad; destroy only logs.
 */
package com.jd.ad.sdk.feed;

import android.util.Log;

public class JADFeed {
    public void destroy() {
        Log.i("standin", "JADFeed.destroy");
    }
}
