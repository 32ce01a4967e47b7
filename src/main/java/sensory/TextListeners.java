package sensory;

import android.support.annotation.RestrictTo;

/**
 * Listener types used for TextView data binding.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TextListeners {

    /**
     * Empty marker interfaces that declare no methods.
     */
    public interface FirstListener {}

    public interface SecondListener {}

    /**
     * Receives the new text whenever it changes.
     */
    public interface TextChangeCallback {

        /**
         * Receives only the new text, without the positions that changed.
         */
        void onTextChanged(CharSequence s);
    }
}
