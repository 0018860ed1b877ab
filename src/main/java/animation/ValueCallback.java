/*
 * ValueCallback supplies an animated value, which by default is the fixed one given at
 * construction. getValueAtFrame fills one shared KeyframeValues holder and passes it to getValue,
 * where subclasses can compute the value instead.
 */
package animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import animator.KeyframeAnimation;

public class ValueCallback<T> {
    /**
     * There is one holder per callback, and each getValueAtFrame call overwrites it, so getValue
     * should read it at once rather than keep a reference to it.
     */
    private final KeyframeValues<T> frameValues = new KeyframeValues<>();
    @Nullable
    protected T value = null;

    public ValueCallback(@Nullable T value) {
        this.value = value;
    }

    /**
     * Returns the value passed to the constructor. Subclasses can override this
     * to supply the value dynamically.
     */
    @Nullable
    public T getValue(KeyframeValues<T> keyframeValues) {
        return value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public final T getValueAtFrame(float startFrame, float endFrame,
                                   final T startValue, final T endValue,
                                   float linearKeyframeProgress,
                                   float keyframeProgress,
                                   float interpolatedKeyframeProgress) {
        return getValue(frameValues.setValues(
                startFrame, endFrame, startValue, endValue, linearKeyframeProgress, keyframeProgress,
                interpolatedKeyframeProgress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable KeyframeAnimation<?, ?> animation) {
    }
}
