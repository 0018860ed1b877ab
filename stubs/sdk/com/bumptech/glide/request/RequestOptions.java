/* Stand-in for Glide 4's RequestOptions (image loading): holds the transformation to apply. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class RequestOptions {
    private CircleCrop transformation;

    public RequestOptions transform(CircleCrop transformation) {
        this.transformation = transformation;
        return this;
    }

    /** The bitmap with the transformation applied. */
    public Bitmap transform(Bitmap bitmap) {
        return transformation == null ? bitmap : transformation.transform(bitmap);
    }
}
