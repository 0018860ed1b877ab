package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import composition.Composition;

import org.junit.Test;

public class KeyframeTest {
    @Test
    public void aKeyframeHoldsItsValuesFromItsStartFrameUntilItsEndFrame() {
        Composition composition = new Composition(10, 110);
        Keyframe<Float> fadeIn = new Keyframe<>(composition, 0f, 1f, t -> t, 30, 60f);
        assertEquals(0.2f, fadeIn.getStartProgress(), 1e-6);
        assertEquals(0.5f, fadeIn.getEndProgress(), 1e-6);
        assertFalse(fadeIn.containsProgress(0.1f));
        assertTrue(fadeIn.containsProgress(0.2f));
        assertTrue(fadeIn.containsProgress(0.45f));
        assertFalse(fadeIn.containsProgress(0.5f));
        assertFalse(fadeIn.isHold());

        Keyframe<Float> rest = new Keyframe<>(composition, 1f, 1f, null, 60, null);
        assertTrue(rest.containsProgress(0.99f));
        assertTrue(rest.isHold());

        Keyframe<String> still = new Keyframe<>("AD");
        assertTrue(still.containsProgress(0f));
        assertFalse(still.containsProgress(1f));
    }
}
