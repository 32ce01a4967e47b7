/*
 * Exposes a Drawable's alpha as an animatable Property named drawableAlphaCompat through the
 * shared ALPHA instance. From KitKat on, get reads the drawable's own alpha. Before KitKat, set
 * records each value in a weak map keyed by drawable, and get returns that value, or 255 for a
 * drawable that was never set.
 */
package sensory;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property<Drawable, Integer> {
    /**
     * Weak keys let drawables be collected; entries are only added below KitKat.
     */
    private final WeakHashMap<Drawable, Integer> alphaMap = new WeakHashMap<>();

    public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(final Drawable object) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return object.getAlpha();
        } else if (this.alphaMap.containsKey(object)) {
            return this.alphaMap.get(object);
        } else {
            // Initial value
            return 255;
        }
    }

    @Override
    public void set(final Drawable object, final Integer value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.alphaMap.put(object, value);
        }
        object.setAlpha(value);
    }
}
