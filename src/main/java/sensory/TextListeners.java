/*
 * Groups the listener types that TextView binding code refers to, and only TextChangeWatcher has
 * behaviour. It adapts TextWatcher to the single-method TextChangeCallback by passing on the new
 * text from each onTextChanged and ignoring the before and after events.
 */
package sensory;

import android.databinding.InverseBindingListener;
import android.support.annotation.RestrictTo;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener types used for TextView data binding.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TextListeners {

    /**
     * Declares no methods; the watcher only holds a null field of each of these types.
     */
    public interface FirstListener {}

    public interface SecondListener {}

    /**
     * Receives the new text whenever it changes.
     */
    public interface TextChangeCallback {

        void onTextChanged(CharSequence s);
    }

    /**
     * TextWatcher forwarding text changes to a {@link TextListeners.TextChangeCallback}.
     */
    public static final class TextChangeWatcher implements TextWatcher {
        final TextListeners.SecondListener secondListener = null;
        final TextListeners.TextChangeCallback textChangeCallback;
        final InverseBindingListener attrChangedListener;
        final TextListeners.FirstListener firstListener;

        public TextChangeWatcher(TextListeners.TextChangeCallback callback) {
            textChangeCallback = callback;
            attrChangedListener = null;
            firstListener = null;
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null callback turns every change into a no-op. start, before and count are
            // dropped, so the callback sees only the full new text.
            if (textChangeCallback != null) {
                textChangeCallback.onTextChanged(s);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
