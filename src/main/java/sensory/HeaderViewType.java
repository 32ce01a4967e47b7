/*
 * Reports view type 0 for the header kind of row; ItemViewType reports 1.
 */
package sensory;

public final class HeaderViewType implements ViewType {
    @Override
    public final int getViewType() {
        return 0;
    }
}
