package app.splash.anim;

import android.animation.Animator;

/**
 * One step of an AnimationChain: start shows its container and runs its animator; the step tells
 * the chain when it ends.
 */
public abstract class AnimationStep implements Animator.AnimatorListener {
    protected AnimationChain.AnimationCallback callback;
    protected Animator animator;

    public abstract void start(AnimationChain.AnimationCallback callback);

    public abstract Animator createAnimator();

    public abstract void showContainer();

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
