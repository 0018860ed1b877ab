/* Stand-in for Glide 4's RequestOptions (image loading): the options of one request. */
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class RequestOptions extends BaseRequestOptions {

    @Override
    public RequestOptions transform(CircleCrop transformation) {
        super.transform(transformation);
        return this;
    }

    /** Nothing is cached on disk here, so the strategy changes nothing. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }
}
