package sensory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * A circular reveal of a view (see {@link RevealAnimations#createReveal}). On platforms without
 * circular reveal (before API 21) there is no animation: the view simply shows and the listeners
 * are told at once that the reveal ended.
 */
public final class RevealAnimator {

    /**
     * Told when the reveal has finished.
     */
    public abstract static class RevealListener {
        public abstract void onRevealEnd();
    }

    /** The platform animator, or null when circular reveal is not available. */
    private final Animator animator;
    private final java.util.List<RevealListener> listeners = new java.util.ArrayList<>();

    RevealAnimator(Animator animator) {
        this.animator = animator;
    }

    public void addListener(final RevealListener listener) {
        listeners.add(listener);
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onRevealEnd();
                }
            });
        }
    }

    public void setDuration(int durationMs) {
        if (animator != null) {
            animator.setDuration(durationMs);
        }
    }

    public void start() {
        if (animator != null) {
            animator.start();
        } else {
            for (RevealListener listener : listeners) {
                listener.onRevealEnd();
            }
        }
    }
}
