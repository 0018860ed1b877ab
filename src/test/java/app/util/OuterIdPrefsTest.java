package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OuterIdPrefsTest {
    @Test
    public void keepsValuesInTheOuterIdPrefsFile() {
        OuterIdPrefs prefs = OuterIdPrefs.getInstance();
        assertEquals(3, prefs.getInt("outer_id", 3));
        prefs.putInt("outer_id", 7);
        prefs.putBoolean("uploaded", true);

        assertEquals(7, prefs.getInt("outer_id", 3));
        assertTrue(prefs.getBoolean("uploaded", false));
        assertEquals(7, RuntimeEnvironment.getApplication()
                .getSharedPreferences("outerId_pref", Context.MODE_PRIVATE).getInt("outer_id", 0));
    }
}
