/*
 * One static call both reads and replaces: swapTag stores set under key for the view and returns
 * whatever was stored there before, and a null set clears the entry.
 */
package sensory;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Swaps keyed view tags, using View tags on API 14+ and a weak map before that.
 */
@SuppressWarnings("WeakerAccess")
public final class ViewTags {
    /**
     * One weak map per key. Views are weak keys and values are held by weak references, so neither
     * is kept alive here; a value nothing else references can be collected, and a later swap then
     * returns null for it.
     */
    private static final SparseArray<WeakHashMap<View, WeakReference<?>>> viewTags = new SparseArray<>();

    @SuppressWarnings("unchecked")
    public static <T> T swapTag(View view, T set, int key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            T oldValue = (T) view.getTag(key);
            view.setTag(key, set);
            return oldValue;
        }
        else {
            synchronized (viewTags) {
                WeakHashMap<View, WeakReference<?>> tags = viewTags.get(key);
                if (tags == null) {
                    tags = new WeakHashMap<>();
                    viewTags.put(key, tags);
                }

                WeakReference<?> ref;
                if (set == null) {
                    ref = tags.remove(view);
                }
                else {
                    ref = tags.put(view, new WeakReference<>(set));
                }
                if (ref == null) return null;
                return (T) ref.get();
            }
        }
    }
}
