/*
 * Adapts Runnables to Animation.AnimationListener: the factories build a listener holding a start
 * callback, an end callback or both, run when the animation starts or ends. A callback left null
 * is skipped, and repeats trigger nothing.
 */
package com.galdato.serenity4.view.animation;

import android.view.animation.Animation;

public class AnimationListener implements Animation.AnimationListener {
    /**
     * Either may be null, since onEnd and onStart each set only the one they are given.
     */
    Runnable onEnd, onStart;

    public static AnimationListener onEnd(Runnable onEnd) {
        AnimationListener animationListener = new AnimationListener();
        animationListener.onEnd = onEnd;
        return animationListener;
    }

    public static AnimationListener onStart(Runnable onStart) {
        AnimationListener animationListener = new AnimationListener();
        animationListener.onStart = onStart;
        return animationListener;
    }

    public static AnimationListener with(Runnable onStart, Runnable onEnd) {
        AnimationListener animationListener = new AnimationListener();
        animationListener.onStart = onStart;
        animationListener.onEnd = onEnd;
        return animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (onEnd != null)
            onEnd.run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (onStart != null)
            onStart.run();
    }
}
