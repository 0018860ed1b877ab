/*
 * Stand-in for Glide 4 (image loading; served only as an AAR): a small working replacement. A URL
 * is fetched and decoded with BitmapFactory on a background thread, a resource id is decoded at
 * once, and the bitmap is set into the ImageView on the main thread.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
