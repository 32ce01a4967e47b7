/*
 * An animatable property that applies one alpha value to every direct child of a ViewGroup and
 * stores that value in a view tag. get reads the tag back and reports 1.0 when none has been
 * stored, so an animation starts from the last value set.
 */
package sensory;

import android.support.design.R;
import android.util.Property;
import android.view.ViewGroup;

public final class ChildrenAlphaProperty extends Property {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public final Object get(Object object) {
        Float alpha = (Float)((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
        if (alpha != null) {
            return alpha;
        } else {
            return 1.0F;
        }
    }

    /**
     * Only the children present now are updated, so views added later keep their own alpha. The
     * group's own alpha is not changed.
     */
    public final void set(Object object, Object value) {
        ViewGroup group = (ViewGroup) object;
        float alpha = (Float)value;
        group.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        int childCount = group.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            group.getChildAt(i).setAlpha(alpha);
        }

    }

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }
}
