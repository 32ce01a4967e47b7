package sensory;

/**
 * The view helper {@link ViewUtils} under the name most screens import (setVisible, setText,
 * setEnabled, dpToPx, showMessage, showToast, log).
 */
public final class ViewUtils2 extends ViewUtils {
    private ViewUtils2() {
    }
}
