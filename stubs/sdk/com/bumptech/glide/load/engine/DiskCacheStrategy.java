/* Stand-in for Glide 4's DiskCacheStrategy (image loading): the strategies the app names. */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    RESOURCE
}
