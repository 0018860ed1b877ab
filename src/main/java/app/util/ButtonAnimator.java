package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** Button animations; the caller starts and ends the set. */
public class ButtonAnimator {

    /** Scales the view from one size to the other and back, ms each way; repeat keeps it pulsing. */
    public static AnimatorSet scaleLoop(View view, float from, float to, int ms, boolean repeat) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scale(view, "scaleX", from, to, ms, repeat), scale(view, "scaleY", from, to, ms, repeat));
        return set;
    }

    private static ObjectAnimator scale(View view, String property, float from, float to, int ms, boolean repeat) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(ms);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 1);
        return animator;
    }
}
