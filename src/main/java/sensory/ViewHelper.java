package sensory;

/**
 * The view helper {@link ViewUtils} under the name MainActivity imports (setVisible, dpToPx).
 */
public final class ViewHelper extends ViewUtils {
    private ViewHelper() {
    }
}
