package app.splash.anim;

/** Holds the type of the callback that an AnimationStep is started with and tells when it ends. */
public class AnimationChain {
    /** The callback a step is started with. */
    public interface AnimationCallback {
    }
}
