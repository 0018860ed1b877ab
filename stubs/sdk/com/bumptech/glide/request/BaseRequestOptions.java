/* Stand-in for Glide 4's BaseRequestOptions (image loading): holds the transformation to apply. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class BaseRequestOptions {
    private CircleCrop transformation;

    public BaseRequestOptions transform(CircleCrop transformation) {
        this.transformation = transformation;
        return this;
    }

    /** The bitmap with the transformation applied. */
    public Bitmap transform(Bitmap bitmap) {
        return transformation == null ? bitmap : transformation.transform(bitmap);
    }
}
