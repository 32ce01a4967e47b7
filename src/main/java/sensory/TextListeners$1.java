package sensory;

import android.databinding.InverseBindingListener;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher forwarding text changes to a {@link TextListeners.TextChangeCallback}.
 */
public final class TextListeners$1 implements TextWatcher {
    /**
     * This field and the other two besides the callback are always null. Only textChangeCallback
     * is ever used.
     */
    final TextListeners.SecondListener secondListener = null;
    final TextListeners.TextChangeCallback textChangeCallback;
    final InverseBindingListener attrChangedListener;
    final TextListeners.FirstListener firstListener;

    public TextListeners$1(TextListeners.TextChangeCallback callback) {
        textChangeCallback = callback;
        attrChangedListener = null;
        firstListener = null;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null callback makes text changes a no-op instead of an error.
        if (textChangeCallback != null) {
            textChangeCallback.onTextChanged(s);
        }
    }

    /**
     * Only onTextChanged forwards anything. The before and after hooks do nothing.
     */
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
