/*
 * Shared animation helpers: five interpolator instances that callers can reuse instead of creating
 * their own, plus linear interpolation for ints and floats.
 */
package sensory;

import android.animation.TimeInterpolator;
import android.support.annotation.RestrictTo;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Methods useful for animations.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AnimationUtils2 {

    /**
     * Single instances built when the class loads and shared by every caller.
     */
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final TimeInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    public static final TimeInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Linear interpolate between a and b with parameter t.
     */
    public static int lerpInt(int a, int b, float t) {
        // Only the offset is rounded, so t=0 yields exactly a and t=1 yields exactly b. For
        // example, a=10, b=20, t=0.26 gives 10 + round(2.6) = 13. Nothing clamps t, so values
        // outside 0..1 extrapolate.
        return a + Math.round(t * (b - a));
    }

    /**
     * Linear interpolate between a and b with parameter t.
     */
    public static float lerpFloat(float a, float b, float t) {
        // There is no clamping here either: a=0, b=4, t=1.5 gives 6.
        return a + t * (b - a);
    }
}
