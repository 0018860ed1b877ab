/*
 * Builds a SpannableStringBuilder with colour or absolute-size spans over index ranges. The
 * single-range methods wrap their start and end in one-element arrays and delegate to the range
 * versions.
 */
package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

public class SpanStyler {
    public static SpannableStringBuilder applyColor(String str, @ColorRes int colorResId, int start, int end) {
        return applyColorRanges(str, colorResId, new int[]{start}, new int[]{end});
    }

    public static SpannableStringBuilder applyColorRanges(String str, @ColorRes int colorResId, int[] starts, int[] ends) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Extra entries in the longer array are ignored. For example, 3 starts and 2 ends apply 2
        // spans.
        int length = Math.min(starts.length, ends.length);

        for (int i = 0; i < length; ++i) {
            // A new span object is made for each range, because one span instance cannot be
            // attached twice. Out-of-range indexes make setSpan throw.
            builder.setSpan(new ForegroundColorSpan(ResUtils.getColor(colorResId)),
                    starts[i],
                    ends[i],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public static SpannableStringBuilder applySize(String str, int dp, int start, int end) {
        return applySizeRanges(str, dp, new int[]{start}, new int[]{end});
    }

    public static SpannableStringBuilder applySizeRanges(String str, int dp, int[] starts, int[] ends) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int length = Math.min(starts.length, ends.length);

        for (int i = 0; i < length; ++i) {
            // The size value is converted with spToPx, so it is treated as sp even though the
            // parameter is named dp.
            builder.setSpan(new AbsoluteSizeSpan(ResUtils.spToPx(dp)),
                    starts[i],
                    ends[i],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

}
