package animator;

/**
 * The animation a ValueCallback is attached to, keyframes of K animating a value of A. No line
 * reaches into it: ValueCallback.setAnimation takes it and keeps nothing.
 */
public class KeyframeAnimation<K, A> {
}
