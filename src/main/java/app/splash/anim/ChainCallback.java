package app.splash.anim;

/** What a step calls when its animation has ended. */
public interface ChainCallback extends AnimationChain.AnimationCallback {
    void onStepEnd();
}
