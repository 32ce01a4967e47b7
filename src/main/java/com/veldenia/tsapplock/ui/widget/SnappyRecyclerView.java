package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView picker: with snapping on, it pads its ends so that the first and last items can
 * reach the middle, and whenever scrolling stops it brings the item nearest to the middle to the
 * middle and selects it. A change of the selected item is reported to the {@link OnSnapListener}
 * with that item's adapter position.
 */
public class SnappyRecyclerView extends RecyclerView {

    /**
     * Told the adapter position of the item the picker snapped to.
     */
    public interface OnSnapListener {
        void onSnap(int position);
    }

    private boolean snapEnabled;
    private boolean paddingSet;
    private OnSnapListener onSnapListener;
    private View selectedView;
    private int selectedPosition = NO_POSITION;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.onSnapListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean padded = paddingSet;
        // Once the items have a size, the ends are padded by half the free room, so that the
        // item laid out first (offset 0) stands in the middle.
        if (snapEnabled && !paddingSet && getChildCount() > 0) {
            View child = getChildAt(0);
            paddingSet = true;
            setClipToPadding(false);
            if (isHorizontal()) {
                int pad = Math.max(0, (getWidth() - child.getWidth()) / 2);
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            } else {
                int pad = Math.max(0, (getHeight() - child.getHeight()) / 2);
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
        }
        // A selection made before this layout (e.g. right after a scroll to a position) is taken
        // again from the laid-out children; that is no snap, so the listener is not told.
        if (padded && selectedView != null) {
            selectCenterView(false);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (snapEnabled && state == SCROLL_STATE_IDLE) {
            snapToChild(this, getAndSelectCenterView());
        }
    }

    /**
     * Selects the child nearest to the middle and returns it (null when nothing is laid out).
     * The listener is told when this changes the selection made before.
     */
    public View getAndSelectCenterView() {
        return selectCenterView(true);
    }

    private View selectCenterView(boolean notify) {
        View center = null;
        int best = Integer.MAX_VALUE;
        int middle = isHorizontal() ? getWidth() / 2 : getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childMiddle = isHorizontal() ? (child.getLeft() + child.getRight()) / 2
                    : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childMiddle - middle);
            if (distance < best) {
                best = distance;
                center = child;
            }
        }
        if (center == null) {
            return null;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        center.setSelected(true);
        selectedView = center;
        int position = getChildAdapterPosition(center);
        int previous = selectedPosition;
        selectedPosition = position;
        if (notify && previous != NO_POSITION && position != NO_POSITION && position != previous
                && onSnapListener != null) {
            onSnapListener.onSnap(position);
        }
        return center;
    }

    /**
     * Scrolls the recycler view so that the child stands in its middle. A null child does nothing.
     */
    public static void snapToChild(RecyclerView recyclerView, View child) {
        if (child == null) {
            return;
        }
        int dx = 0;
        int dy = 0;
        LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            dx = (child.getLeft() + child.getRight()) / 2 - recyclerView.getWidth() / 2;
        } else {
            dy = (child.getTop() + child.getBottom()) / 2 - recyclerView.getHeight() / 2;
        }
        recyclerView.smoothScrollBy(dx, dy);
    }

    private boolean isHorizontal() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager != null && layoutManager.canScrollHorizontally();
    }
}
