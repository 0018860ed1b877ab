package imagecache;

import android.graphics.Bitmap;

/** A cache of bitmaps keyed by their URL. */
public interface BitmapCache {
    Bitmap getBitmap(String url);

    void putBitmap(String url, Bitmap bitmap);
}
