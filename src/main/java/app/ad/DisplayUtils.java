package app.ad;

import android.content.Context;

/** The screen's size in pixels, for views that cover it. */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A width in pixels fitted to the screen: at most the screen's width. */
    public static int scaleSize(Context context, int size) {
        return Math.min(size, getScreenWidth(context));
    }
}
