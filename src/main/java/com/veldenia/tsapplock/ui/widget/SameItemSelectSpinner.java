package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * Extension to spinner that allows user selecting same item each next click while dropdown opened.
 * In couple words: user can click the same option many times while dropdown is opened.
 */
public class SameItemSelectSpinner extends AppCompatSpinner {
    public SameItemSelectSpinner(Context context) {
        super(context);
    }

    public SameItemSelectSpinner(Context context, int mode) {
        super(context, mode);
    }

    public SameItemSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SameItemSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SameItemSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr, int
            mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public SameItemSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode,
                                 Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    /**
     * Applies to every setSelection(int) call, including calls from code, not only taps in the
     * dropdown.
     */
    @Override
    public void setSelection(int position) {
        // Compared before super.setSelection, which updates the selected position.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                // Called directly and at once; for a new position only the spinner's own callback
                // runs, so the listener is never called twice for one selection.
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }
}
