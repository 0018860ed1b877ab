package app.splash.anim;

import java.util.Arrays;
import java.util.List;

/** Runs its steps one after another: the end of each step starts the next. */
public class AnimationChain {
    /** The callback a step is started with. */
    public interface AnimationCallback {
    }

    private final List<AnimationStep> steps;
    private int next;
    private final ChainCallback stepEnded = this::startNext;

    public AnimationChain(AnimationStep... steps) {
        this.steps = Arrays.asList(steps);
    }

    public void start() {
        next = 0;
        startNext();
    }

    private void startNext() {
        if (next < steps.size()) {
            steps.get(next++).start(stepEnded);
        }
    }
}
