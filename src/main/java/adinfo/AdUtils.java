package adinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import core.AdReporter;
import log.AdLog;

/** Clicks and images of own ("sup") ads. Click type 0 has no target; type 3 is the host app's to handle. */
public class AdUtils {
    public static boolean isClickable(int adType) {
        return adType != 0;
    }

    /** Whether the ad shows its action button. */
    public static boolean isSkipEnabled(int adType) {
        return adType != 0;
    }

    /** Opens the click data as a link, for the types the SDK handles itself. */
    public static void handleClick(Context context, AdInfo2 info) {
        if (info == null || !isClickable(info.adType) || info.adType == 3 || info.clickData == null || info.clickData.isEmpty()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.clickData));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLog.log("sup", "click-" + info.clickData + "-" + e);
        }
    }

    /** Loads the image on a background thread and sets it on the main thread. */
    public static void loadImage(Context context, final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(AdReporter.target(url)).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    AdLog.log("sup", "image-" + url + "-" + e);
                }
            }
        }).start();
    }
}
