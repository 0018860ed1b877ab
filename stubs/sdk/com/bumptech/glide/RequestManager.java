/* Stand-in for Glide 4's RequestManager (image loading): starts a request for a URL or a resource. */
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url, 0);
    }

    public RequestBuilder load(int resourceId) {
        return new RequestBuilder(context, null, resourceId);
    }

    /** An animated image: shown here as its first frame, which BitmapFactory decodes. */
    public RequestBuilder asGif() {
        return new RequestBuilder(context, null, 0);
    }
}
