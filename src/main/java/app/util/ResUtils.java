/*
 * Static helpers that resolve Resources through CustomApplication's context for unit conversion,
 * colours and identifier lookup.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import cn.norlelia.wz.view.custom.CustomApplication;

public class ResUtils {

    public static int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, dp=10 at density
        // 2.75 gives 27.5+0.5=28.0, which becomes 28.
        return (int)(dp * scale + 0.5f);
    }

    public static Context getContext() {
        return CustomApplication.getContext();
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int spToPx(int sp) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the user's font scale is included. For example, sp=14 at 3.0
        // gives 42.5, which becomes 42.
        return (int) (sp * 1f * scaledDensity + 0.5f);
    }

    public static int getIdentifier(String name, String type, String pkgName) {
        // Returns 0 when no resource matches.
        return getContext().getResources().getIdentifier(name, type, pkgName);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

}
