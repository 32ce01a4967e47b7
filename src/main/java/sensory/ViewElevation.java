package sensory;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Sets a view's elevation (shadow) in pixels; older platforms without elevation ignore it.
 */
public final class ViewElevation {
    private ViewElevation() {
    }

    public static void setElevation(View view, float elevationPx) {
        ViewCompat.setElevation(view, elevationPx);
    }

    public static void apply(View view, float elevationPx) {
        setElevation(view, elevationPx);
    }
}
