package sensory;

import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Builds circular reveal animations.
 */
public final class RevealAnimations {
    private RevealAnimations() {
    }

    /**
     * A reveal of the view growing from the point (centerX, centerY), in the view's own
     * coordinates, from radius 0 to the given radius.
     */
    public static RevealAnimator createReveal(View view, int centerX, int centerY, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RevealAnimator(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius));
        }
        return new RevealAnimator(null);
    }
}
