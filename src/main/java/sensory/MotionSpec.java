/*
 * Maps animated property names to Timing values read from an animator resource. fromAttributes
 * resolves a resource id from a TypedArray, and fromResource inflates it and flattens an
 * AnimatorSet to its direct children. fromAnimators then turns each ObjectAnimator into a Timing
 * with a remapped interpolator. Equality and hash depend only on the timings map.
 */
package sensory;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public final class MotionSpec {
    /**
     * Keyed by property name; two animators on the same property leave only the later one, since
     * put replaces.
     */
    public final ArrayMap<String, Timing> timings = new ArrayMap<>();

    public final Timing getTiming(String propertyName) {
        // An unknown property throws IllegalArgumentException rather than returning null.
        if (timings.get(propertyName) == null) {
            throw new IllegalArgumentException();
        }

        return timings.get(propertyName);
    }

    /**
     * The total is the latest end time, start delay plus duration, over all timings; e.g. (0, 300)
     * and (100, 250) give 350. An empty spec gives 0.
     */
    public final long getTotalDuration() {
        int N = timings.size();
        long ret = 0L;

        for (int i = 0; i < N; i++) {
            Timing timing = timings.valueAt(i);
            ret = Math.max(ret, timing.startDelay + timing.duration);
        }

        return ret;
    }

    public static MotionSpec fromAttributes(Context context,
            TypedArray attributes, int animatorSpecId) {
        // Returns null when the attribute is absent or is not a resource reference, so callers
        // must handle a missing spec.
        if (attributes.hasValue(animatorSpecId)) {
            int resId = attributes.getResourceId(animatorSpecId, 0);
            if (resId != 0) {
                return fromResource(context, resId);
            }
        }
        return null;
    }

    public static MotionSpec fromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            // Only the set's direct children are used; getChildAnimations does not descend, so a
            // nested AnimatorSet reaches fromAnimators and fails the ObjectAnimator check.
            if (animator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            } else if (animator != null) {
                List<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return fromAnimators(animators);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure, including the IllegalArgumentException from fromAnimators, is logged
            // with the id in hex and turned into null.
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id),
                    e);
            return null;
        }
    }

    private static MotionSpec fromAnimators(List<Animator> animators) {
        MotionSpec motionSpec = new MotionSpec();
        int count = animators.size();

        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            // Every animator must be an ObjectAnimator because its property name is the map key.
            if (!(animator instanceof ObjectAnimator)) {
                String msg = "Animator must be an ObjectAnimator: " + animator;
                throw new IllegalArgumentException(msg);
            } else {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String propertyName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Interpolator mapping: AccelerateDecelerate or none becomes fastOutSlowIn,
                // Accelerate becomes fastOutLinearIn, and Decelerate becomes linearOutSlowIn. Any
                // other interpolator is kept as is.
                if ((interpolator instanceof AccelerateDecelerateInterpolator)
                        || (interpolator == null)) {
                    interpolator = AnimationUtils2.fastOutSlowInInterpolator;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = AnimationUtils2.fastOutLinearInInterpolator;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = AnimationUtils2.linearOutSlowInInterpolator;
                }

                Timing timing = new Timing(startDelay, duration, interpolator);
                // Repeat count and mode are copied after construction since the Timing constructor
                // takes only delay, duration and interpolator.
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(propertyName, timing);
            }
        }

        return motionSpec;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            MotionSpec that = (MotionSpec) o;
            return this.timings.equals(that.timings);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash makes the string differ between equal specs.
        return
                "\n" + this.getClass().getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
