/*
 * Keyframe holds one animated segment: its start and end values, an optional interpolator and a
 * frame range, and it maps that range onto the composition's 0-1 progress. getStartProgress and
 * getEndProgress compute their results on first use and cache them, and containsProgress uses both
 * to pick the keyframe that covers a progress point. Without a composition the keyframe spans the
 * whole 0-1 range.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import composition.Composition;

public class Keyframe<T> {
    @Nullable
    private final Composition composition;
    public final float startFrame;
    @Nullable
    public final T startValue;
    @Nullable
    public final T endValue;
    @Nullable
    public final Interpolator interpolator;
    @Nullable public Float endFrame;

    /**
     * Float.MIN_VALUE, the smallest positive float, marks a progress value that has not been
     * computed yet; a real result equal to it would be recomputed on every call.
     */
    private float startProgressCache = Float.MIN_VALUE;
    private float endProgressCache = Float.MIN_VALUE;

    public PointF spatialInTangent = null;
    public PointF spatialOutTangent = null;

    public Keyframe(Composition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame,
                    @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: both values are equal and there is no composition and no interpolator, so
     * isHold is true and progress spans 0 to 1.
     */
    public Keyframe(@Nullable T value) {
        composition = null;
        this.startValue = value;
        this.endValue = value;
        interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean isHold() {
        return interpolator == null;
    }

    /**
     * Whether this keyframe contains the given progress points.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // The range is half-open, so at a shared boundary only the later keyframe matches, and
        // progress 1 matches none unless its end exceeds 1.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }

        if (endProgressCache == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgressCache = 1f;
            } else {
                float keyframeStart = getStartProgress();
                // Example: a composition starting at frame 0 and 100 frames long, with startFrame
                // 25 and endFrame 50, gives start 0.25 and end 0.25 + 0.25 = 0.5.
                float keyframeDuration = (endFrame - startFrame) / composition.getDurationFrames();
                endProgressCache = keyframeStart + keyframeDuration;
            }
        }
        return endProgressCache;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }

        if (startProgressCache == Float.MIN_VALUE) {
            startProgressCache = (startFrame - composition.getStartFrame()) /
                    composition.getDurationFrames();
        }
        return startProgressCache;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
