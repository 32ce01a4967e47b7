package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots telling which wizard page is shown. The dots are the children given in the layout;
 * with none given it makes one dot per wizard page (CHOOSE_PHRASE to FINAL). The checked dot is
 * selected and opaque, the others are dimmed.
 */
public class PagerIndicator extends LinearLayout {
    /** Pages 1..5 of the wizard carry the indicator. */
    private static final int DEFAULT_PAGE_COUNT = 5;

    public int pageCount;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            int size = Math.round(8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < DEFAULT_PAGE_COUNT; i++) {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.WHITE);
                View dotView = new View(getContext());
                dotView.setBackground(dot);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                addView(dotView, params);
            }
        }
        pageCount = getChildCount();
        check(-1);
    }

    /**
     * Marks the dot at the 0-based index; an index outside 0..pageCount-1 leaves none marked.
     */
    public void check(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == index);
            dot.setAlpha(i == index ? 1f : 0.4f);
        }
    }
}
