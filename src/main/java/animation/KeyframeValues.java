/*
 * Reusable holder that receives the values of the current keyframe before a value callback reads
 * them.
 */
package animation;

import androidx.annotation.RestrictTo;

public class KeyframeValues<T> {
    private T startValue;
    private T endValue;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public KeyframeValues<T> setValues(
            float startFrame, float endFrame,
            final T startValue, final T endValue,
            float linearKeyframeProgress,
            float keyframeProgress,
            float interpolatedKeyframeProgress) {
        // Returns this so the caller can pass the filled holder straight on.
        this.startValue = startValue;
        this.endValue = endValue;
        return this;
    }
}
