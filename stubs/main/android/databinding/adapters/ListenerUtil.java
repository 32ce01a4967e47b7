// Stand-in for android.databinding.adapters.ListenerUtil of the data-binding adapters library
// (com.android.databinding:adapters), which no Maven registry serves. Written from its caller
// (ChoosePhraseBinding).
package android.databinding.adapters;

import android.view.View;

public class ListenerUtil {

    /**
     * Tracks a listener that a view holds in a tag, so that a binding can remove the listener it
     * added before adding a new one.
     *
     * @param view The view the listener is set on.
     * @param listener The listener now set (may be null).
     * @param listenerResourceId A unique resource id used as the tag key.
     * @return The listener previously tracked under that key, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        final T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }
}
