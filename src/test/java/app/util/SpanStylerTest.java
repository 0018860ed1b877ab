package app.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chuging.shuashua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SpanStylerTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void coloursAndSizesTheGivenRangesWithTheAppsResources() {
        SpannableStringBuilder coloured = SpanStyler.applyColorRanges("得 100 金币", R.color.reward_button, new int[] {2, 6}, new int[] {5});
        ForegroundColorSpan[] colours = coloured.getSpans(0, coloured.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(0xFFE84B3C, colours[0].getForegroundColor());
        assertEquals(2, coloured.getSpanStart(colours[0]));
        assertEquals(5, coloured.getSpanEnd(colours[0]));

        SpannableStringBuilder sized = SpanStyler.applySize("得 100 金币", 14, 2, 5);
        AbsoluteSizeSpan size = sized.getSpans(0, sized.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(28, size.getSize());
    }
}
