/* Stand-in for Glide 4's RequestBuilder (image loading): loads, transforms and shows one image. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private final Context context;
    private String url;
    private int resourceId;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, String url, int resourceId) {
        this.context = context;
        this.url = url;
        this.resourceId = resourceId;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void into(final ImageView view) {
        if (url == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            if (bitmap == null) {
                view.setImageResource(resourceId);
            } else {
                view.setImageBitmap(options.transform(bitmap));
            }
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                final Bitmap shown = options.transform(bitmap);
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(shown));
            } catch (IOException e) {
                Log.w("Glide", url, e);
            }
        }, "Glide").start();
    }
}
