/*
 * Reports view type 1 and carries the group and item index of the row it stands for.
 */
package sensory;

public final class ItemViewType implements ViewType {
    public final int groupIndex;
    public final int itemIndex;

    public ItemViewType(final int groupIndex, final int itemIndex) {
        super();
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final int getViewType() {
        return 1;
    }
}
