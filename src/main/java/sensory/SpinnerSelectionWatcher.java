/*
 * Reports spinner selections to a SelectionListener only after the user has touched the spinner,
 * so selections made by code or during layout are filtered out. attach wires one watcher as both
 * the touch listener and the item-selected listener. A touch sets a flag, and the next selection
 * clears it and forwards the position.
 */
package sensory;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class SpinnerSelectionWatcher implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private SelectionListener listener;
    private boolean touched = false;

    public interface SelectionListener {
        void onItemPicked(AdapterView<?> adapterView, int i);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public static void attach(Spinner spinner, SelectionListener selectionListener) {
        SpinnerSelectionWatcher spinnerSelectionWatcher = new SpinnerSelectionWatcher();
        spinnerSelectionWatcher.listener = selectionListener;
        // With a null spinner the watcher is built but never attached, so nothing is ever
        // reported.
        if (spinner != null) {
            spinner.setOnTouchListener(spinnerSelectionWatcher);
            spinner.setOnItemSelectedListener(spinnerSelectionWatcher);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.touched = true;
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // normally.
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.touched) {
            this.touched = false;
            if (this.listener != null) {
                this.listener.onItemPicked(adapterView, i);
            }
        }
    }
}
