/*
 * Gives each row kind an int view type; HeaderViewType returns 0 and ItemViewType 1.
 */
package sensory;

public interface ViewType {
    int getViewType();
}
